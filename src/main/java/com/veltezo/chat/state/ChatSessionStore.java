/*
 * Holds process-wide chat session state in static fields: server addresses, the user's id,
 * identity and type, per-contact switch maps, and message prompt toggles. Some values are cached
 * and reloaded from AppConfigLib or SharedPreferences whenever the cache is null or empty. Call
 * setContext before any preference-backed method. setUserInfo sets the identity that keys the
 * consult session id, and setUserId sets the id that keys the phrase update time, so each should
 * run before the reads that depend on it.
 */
package com.veltezo.chat.state;

import android.annotation.SuppressLint;
import android.content.Context;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.constants.ChatConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint hint that suggests sparse arrays for the Long-keyed maps below.
 */
@SuppressLint("UseSparseArrays")
public final class ChatSessionStore {
    /**
     * chatServer and javaChatServer are loaded from AppConfigLib on the first read while null or
     * empty, then kept in memory.
     */
    private static String chatServer;
    private static String javaChatServer;
    private static String consultSessionId; // 咨询会话标识
    /**
     * Every SharedPreferences read and write in this class passes this context, so it must be set
     * through setContext first.
     */
    private static Context context;

    public static boolean promptEnabled = true;
    private static boolean groupMessageOn = true;
    //是否支持私聊消息
    private static boolean privateMessageOn = true;
    //全局信息提示开关
    private static boolean globalMessagePromptOn = true;
    //客服消息提示开关
    private static boolean serviceMessagePromptOn = true;
    //私聊消息提示开关
    private static boolean privateMessagePromptOn = true;
    //群组消息消息提示开关
    private static boolean groupMessagePromptOn = true;
    //通知消息提示开关
    private static boolean notificationMessagePromptOn = true;
    //特惠信息提示开关
    private static boolean saleMessagePromptOn = true;
    //行程助理发的消息提示开关
    private static boolean journeyAssistantMessagePromptOn = true;
    /**
     * Both flags are only written and read through the accessors below; nothing in this class
     * derives them.
     */
    private static boolean isInChat;
    private static boolean isInChatFromMain;

    public static boolean firstRunFlag;
    /**
     * Set only by setUserInfo. It is the key under which the consult session id is stored, so each
     * identity has its own id.
     */
    private static String identity;
    public static int userType;

    /**
     * The three maps hold per-contact switches. A missing key counts as off in the is-methods
     * below, and the getters return the live map, so callers' changes appear here.
     */
    private static Map<Long, Boolean> privateContactMap = new HashMap<Long, Boolean>();
    private static Map<Long, Boolean> supportXmppMap = new HashMap<Long, Boolean>();
    private static Map<String, Boolean> privateContactPromptOnMap = new HashMap<String, Boolean>();

    public static String getConsultSessionId() {
        if (StringUtil.isNullOrEmpty(consultSessionId)) {
            // Runs only while the cached id is null or empty, reading the preference stored under
            // the current identity.
            consultSessionId = SharedPreferenceUtilsLib.getSharedPreferences(
                    ChatConstants.consultSessionIdPref, identity, context);
        }
        return consultSessionId;
    }

    public static void setContext(Context context) {
        ChatSessionStore.context = context;
    }
    public static void setConsultSessionId(String sessionId) {
        consultSessionId = sessionId;
        // Saved both in memory and in preferences, under the same identity key the getter reads.
        SharedPreferenceUtilsLib.setSharedPreferences(ChatConstants.consultSessionIdPref, identity, sessionId, context);

    }
    // 上次更新短语的时间
    public static String getPhraseLastUpdateTime() {
        // The key has userId appended, so each user keeps its own phrase time. Until setUserId
        // runs, userId is 0. If nothing has been saved, "0" is returned.
        return SharedPreferenceUtilsLib.getSharedPreferences("chat_shared_pref",
                ChatConstants.phraseLastUpdateTimePrefix + userId, context, "0");
    }
    // 设置短语更新时间
    public static void setPhraseLastUpdateTime(String lastUpdateTime) {
        SharedPreferenceUtilsLib.setSharedPreferences("chat_shared_pref", ChatConstants.phraseLastUpdateTimePrefix + userId, lastUpdateTime, context);
    }


    public static String getPhoneNumber() {
        // Fetched from AppConfigLib only while the cached number is null or empty; once non-empty,
        // it is not fetched again.
        if (StringUtil.isNullOrEmpty(phoneNumber)) {
            phoneNumber = AppConfigLib.getPhoneNumber();
        }
        return phoneNumber;
    }

    public static boolean isLogin() {
        return AppConfigLib.isLogin();
    }

    public static int getScreenWidth() {
        return AppConfigLib.screenWidth;
    }
    public static int getStatusBarHeight() {
        return AppConfigLib.statusBarHeight;
    }
    /**
     * get token
     *
     * @return String
     */
    public static String getToken() {
        return AppConfigLib.getToken();
    }
    private static long userId;
    private static String phoneNumber;

    public static long getUserId() {
        return userId;
    }

    /**
     * Set user ID
     */
    public static void setUserId(long uId) {
        userId = uId;
        // Kept here as a long and passed to AppConfigLib as its decimal string; for example, 42
        // becomes "42".
        AppConfigLib.setUserId(String.valueOf(uId));
    }

    /**
     * Volatile, unlike the other fields, so a write on one thread is seen by reads on other
     * threads.
     */
    public volatile static String chatStatus = "not in chatting";   // 是否在聊天界面

    public static boolean isInChat() {
        return isInChat;
    }

    public static void setIsInChat(boolean inChat) {
        isInChat = inChat;
    }
    public static boolean isInChatFromMain() {
        return isInChatFromMain;
    }

    public static void setIsInChatFromMain(boolean inchat) {
        isInChatFromMain = inchat;
    }

    public static boolean isPrivateContactOn(long userId) {
        // The key check runs before get, so an absent id returns false instead of unboxing a null
        // from get.
        return privateContactMap != null && privateContactMap.keySet().contains(userId) && privateContactMap.get(userId);
    }

    public static Map<Long, Boolean> getPrivateContactMap() {
        return privateContactMap;
    }

    public static boolean isPrivateContactPromptOn(String userId) {
        // Same pattern as isPrivateContactOn, keyed by a String user id: an absent id returns
        // false.
        return privateContactPromptOnMap != null && privateContactPromptOnMap.keySet().contains(userId) && privateContactPromptOnMap.get(userId);
    }

    public static Map<String, Boolean> getPrivateContactPromptOnMap() {
        return privateContactPromptOnMap;
    }

    /**
     * 获取Identity
     */
    public static String getIdentity() {
        return identity;
    }

    /**
     * get user type
     *
     * @return int
     */
    public static int getUserType() {
        return userType;
    }

    public static String getSessionId() {
        return AppConfigLib.getSessionId();
    }

    public static GroupMemberInfo getChatUserInfo() {
        return AppConfigLib.getChatUserInfo();
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(GroupMemberInfo userInfo) {
        AppConfigLib.setChatUserInfo(userInfo);
        // Clearing the cached consult session id makes the next getConsultSessionId read the
        // preference stored for the new identity.
        consultSessionId = null;
        if (userInfo != null) {
            identity = userInfo.identity;
            userType = userInfo.userType;
        } else {
            // A null user resets identity to "" and userType to 0.
            identity = "";
            userType = 0;
        }
    }

    public static boolean isGroupMessageOn() {
        return groupMessageOn;
    }

    public static void setGroupMessageOn(boolean groupMessageOn) {
        ChatSessionStore.groupMessageOn = groupMessageOn;
    }

    public static boolean isGlobalMessagePromptOn() {
        return globalMessagePromptOn;
    }

    public static void setGlobalMessagePromptOn(boolean globalMessagePromptOn) {
        ChatSessionStore.globalMessagePromptOn = globalMessagePromptOn;
    }

    public static boolean isServiceMessagePromptOn() {
        return serviceMessagePromptOn;
    }

    public static void setServiceMessagePromptOn(boolean serviceMessagePromptOn) {
        ChatSessionStore.serviceMessagePromptOn = serviceMessagePromptOn;
    }

    public static boolean isPrivateMessagePromptOn() {
        return privateMessagePromptOn;
    }

    public static void setPrivateMessagePromptOn(boolean privateMessagePromptOn) {
        ChatSessionStore.privateMessagePromptOn = privateMessagePromptOn;
    }

    public static boolean isGroupMessagePromptOn() {
        return groupMessagePromptOn;
    }

    public static void setGroupMessagePromptOn(boolean groupMessagePromptOn) {
        ChatSessionStore.groupMessagePromptOn = groupMessagePromptOn;
    }

    /**
     * Both XMPP flags start false and change only through their setters.
     */
    private static boolean keepXmppConnection = false;
    private static boolean hasXmppOnceConnected = false;

    public static boolean isKeepXmppConnection() {
        return keepXmppConnection;
    }

    public static void setKeepXmppConnection(boolean keepXmppConnection) {
        ChatSessionStore.keepXmppConnection = keepXmppConnection;
    }

    public static boolean isHasXmppOnceConnected() {
        return hasXmppOnceConnected;
    }

    public static void setHasXmppOnceConnected(boolean hasXmppOnceConnected) {
        ChatSessionStore.hasXmppOnceConnected = hasXmppOnceConnected;
    }

    public static boolean isNotificationMessagePromptOn() {
        return notificationMessagePromptOn;
    }

    public static void setNotificationMessagePromptOn(boolean notificationMessagePromptOn) {
        ChatSessionStore.notificationMessagePromptOn = notificationMessagePromptOn;
    }

    public static boolean isSaleMessagePromptOn() {
        return saleMessagePromptOn;
    }

    public static void setSaleMessagePromptOn(boolean saleMessagePromptOn) {
        ChatSessionStore.saleMessagePromptOn = saleMessagePromptOn;
    }

    public static boolean isJourneyAssistantMessagePromptOn() {
        return journeyAssistantMessagePromptOn;
    }

    public static void setJourneyAssistantMessagePromptOn(boolean journeyAssistantMessagePromptOn) {
        ChatSessionStore.journeyAssistantMessagePromptOn = journeyAssistantMessagePromptOn;
    }

    public static boolean offlineFlag = false;

    public static void setSoundOn(boolean soundOn) {
        ChatSessionStore.soundOn = soundOn;
    }

    public static void setBubbleOn(boolean bubbleOn) {
        ChatSessionStore.bubbleOn = bubbleOn;
    }

    public static void setVibrateOn(boolean vibrateOn) {
        ChatSessionStore.vibrateOn = vibrateOn;
    }

    private static boolean soundOn;
    private static boolean bubbleOn;
    private static boolean vibrateOn;

    public static String getChatServer() {
        // chatServer has no setter here, so a non-empty value, once loaded, is kept for the rest
        // of the process.
        if (StringUtil.isNullOrEmpty(chatServer)) {
            chatServer = AppConfigLib.getChatServer();
        }
        return chatServer;
    }

    public static String getJavaChatServer() {
        if (StringUtil.isNullOrEmpty(javaChatServer)) {
            javaChatServer = AppConfigLib.getJavaChatServer();
        }
        return javaChatServer;
    }

    public static void setJavaChatServer(String javaChatServer) {
        ChatSessionStore.javaChatServer = javaChatServer;
        // The new value is written both to the cache and to AppConfigLib, so the getter and
        // AppConfigLib agree.
        AppConfigLib.setJavaChatServer(javaChatServer);
    }

    public static boolean isSupportXmpp(long userId){
        // Same pattern as isPrivateContactOn: an absent id, or a null map, returns false.
        return supportXmppMap != null && supportXmppMap.keySet().contains(userId) && supportXmppMap.get(userId);
    }

    public static Map<Long, Boolean> getSupportXmppMap() {
        return supportXmppMap;
    }

    public static void setSupportXmppMap(Map<Long, Boolean> supportXmppMap) {
        // Replaces the map reference, so the caller's map becomes the live store. A null map makes
        // isSupportXmpp return false.
        ChatSessionStore.supportXmppMap = supportXmppMap;
    }

    public static boolean isPrivateMessageOn() {
        return privateMessageOn;
    }

    public static void setPrivateMessageOn(boolean privateMessageOn) {
        ChatSessionStore.privateMessageOn = privateMessageOn;
    }

    public static boolean hasPrivateContactPromptEntry(String userJid){
        // Checks only that the key is present, so a contact stored with the value false still
        // counts.
        return (privateContactPromptOnMap != null && privateContactPromptOnMap.keySet().contains(userJid));
    }

    /**
     * A contact with a prompt entry is stored locally, so its nickname and avatar can be read from
     * the database.
     */
    public static boolean hasUserInfo(String userJid) {
        // Gives the same result as hasPrivateContactPromptEntry, including for entries whose value
        // is false.
        return hasPrivateContactPromptEntry(userJid);
    }

    public static void deleteFromPrivateContactPromptOnMap(String userJid) {
        // Removes the key only if it is present; an absent JID leaves the map unchanged.
        if (privateContactPromptOnMap != null && privateContactPromptOnMap.keySet().contains(userJid)) {
            privateContactPromptOnMap.remove(userJid);
        }
    }

    /**
     * Separate from privateMessageOn; the two flags are read and set independently.
     */
    private static boolean supportPrivateMessage = true;

    public static boolean isSupportPrivateMessage() {
        return supportPrivateMessage;
    }

    public static void setSupportPrivateMessage(boolean supportPrivateMessage) {
        ChatSessionStore.supportPrivateMessage = supportPrivateMessage;
    }

}
