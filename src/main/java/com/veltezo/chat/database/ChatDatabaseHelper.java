/*
 * Keeps the chat client's local state in one SQLite database, reached through a process-wide
 * singleton helper. It stores group, private and consult messages, the session rows that list
 * conversations with their unread counts and latest message, groups with their members and
 * per-group settings, contacts, phrases, queued error reports and public-account notifications.
 * Most rows are scoped by the logged-in identity from me(); session rows are keyed by the identity
 * that ChatUtil.getSessionUserIdentity picks. Every message-saving path inserts with
 * conflict-ignore and then calls updateSession, which creates a missing session, adds to its
 * unread count and moves its latest message forward only. A send status set before its private
 * message exists is parked in earlyStatuses and applied when the message is inserted.
 */
package com.veltezo.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.imp.util.SmackUtil;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.model.AssistantPushIdInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ChatPictureInfo;
import com.veltezo.chat.model.ChatSessionData;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.EntourageGroupInfo;
import com.veltezo.chat.model.ErrorInfo;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.model.GroupRequestMessageInfo;
import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.model.GroupTravelStatus;
import com.veltezo.chat.model.InterestGroupInfo;
import com.veltezo.chat.model.JoinInterestGroupResponseData;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.model.OrderAssistantChatMessage;
import com.veltezo.chat.model.Phrase;
import com.veltezo.chat.model.SimpleGroupInfo;
import com.veltezo.chat.model.UserGroupInfoResponse;
import com.veltezo.chat.request.MultiWindowConsultInfoProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天数据库：会话、群/单聊/咨询消息、联系人、群及群成员、设置、短语、错误、公众号通知。
 * Messages and sessions belong to the logged-in identity (ChatSessionStore.getIdentity()), except
 * the sessions of public accounts -1 and -2, which belong to ChatConstants.globalUserIdentityPref.
 * Send status: 2 sent, 3 failed, 4 received, 5 sending.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "groupchat.db";
    /**
     * onUpgrade has one step per version up to 25→26. Raising this number needs a matching new
     * case at the end of that switch.
     */
    private static final int DB_VERSION = 26;
    /**
     * Binds three arguments in this order: session identity, session id, session type. sessionKey
     * builds its array in the same order.
     */
    private static final String SESSION_WHERE = "user_identity=? and session_id=? and session_type=?";

    // Tables of schema version 9 that no upgrade step changes.
    static final String CREATE_GROUP_MESSAGE = "CREATE TABLE IF NOT EXISTS t_message (user_identity VARCHAR, group_id INTEGER, message_id INTEGER default 0, msg_key VARCHAR, sender VARCHAR, sender_user_id INTEGER, sender_type INTEGER, sender_image VARCHAR, sender_nick_name VARCHAR, sender_tour_status VARCHAR, msg_send_time INTEGER, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '', duration INTEGER, PRIMARY KEY(user_identity, group_id, msg_key));";
    static final String CREATE_SETTING = "CREATE TABLE IF NOT EXISTS t_setting (user_identity VARCHAR, group_id INTEGER, setting_key VARCHAR, setting_value VARCHAR, PRIMARY KEY(user_identity, group_id, setting_key));";
    /**
     * The primary key (user_identity, message_id) is what lets saveOrderAssistantMessages
     * overwrite an existing message with CONFLICT_REPLACE. message_id is text here, unlike
     * t_message's integer id.
     */
    static final String CREATE_ORDER_ASSISTANT = "CREATE TABLE IF NOT EXISTS t_message_order_assistant (user_identity VARCHAR, message_id VARCHAR, style_type INTEGER, title VARCHAR, description VARCHAR, image VARCHAR, url VARCHAR, avatar VARCHAR, nick_name VARCHAR, send_time INTEGER, PRIMARY KEY(user_identity, message_id));";

    /**
     * Created lazily by getInstance and cleared by close, so after close the next getInstance
     * opens a fresh helper.
     */
    private static ChatDatabaseHelper sInstance;
    /** Send statuses set before their private message was stored, by contact and message key. */
    private final Map<String, Integer> earlyStatuses = new HashMap<String, Integer>();

    /**
     * Private so that getInstance is the only way to get a helper. Every caller therefore shares
     * one connection and one earlyStatuses map.
     */
    private ChatDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Keeps the application context, so the long-lived singleton does not hold the caller's
     * activity. The context passed after the first call is ignored. The method is synchronized so
     * that two threads racing on the first call still create one helper.
     */
    public static synchronized ChatDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChatDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Closes the database; the next getInstance opens a new helper.
     */
    @Override
    public synchronized void close() {
        // The identity check keeps an old helper that is closed late from clearing a newer
        // instance that getInstance has already handed out.
        super.close();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /**
     * Creates every table at the current schema directly, so a fresh install never goes through
     * the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GROUP_MESSAGE);
        db.execSQL(CREATE_SETTING);
        db.execSQL(CREATE_ORDER_ASSISTANT);
        // group_id alone is the key, so a group row is shared by every identity on the device.
        // Only t_relation ties a group to one user.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_group (jpush_tag VARCHAR, group_id INTEGER PRIMARY KEY, group_name VARCHAR, group_image VARCHAR, create_time VARCHAR, life_left INTEGER, last_message_content VARCHAR, group_description VARCHAR, member_type_counts VARCHAR, is_interest_group INTEGER default 0, extend_link VARCHAR, interest_type INTEGER, show_tour_status INTEGER, is_support_xmpp INTEGER, group_type INTEGER default 1);");
        // There is no primary key, so duplicate members are avoided only because updateGroupMember
        // deletes a group's members before inserting the new list.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_group_contact (group_id INTEGER, contact_name VARCHAR, contact_nick_name VARCHAR, contact_image VARCHAR, contact_identity VARCHAR NOT NULL , contact_type INTEGER, join_time VARCHAR, join_type INTEGER,  sex INTEGER default 9, birthday VARCHAR,marry INTEGER default 2,signature VARCHAR, places VARCHAR, age INTEGER, sign VARCHAR,contact_big_image VARCHAR,contact_city VARCHAR, user_id INTEGER);");
        // There is no unique key either. saveGroup keeps one row per user and group by going
        // through upsert, which updates first and inserts only when nothing matched.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_relation (user_identity VARCHAR, group_id INTEGER, join_time VARCHAR, offline_unread INTEGER, extra VARCHAR, qrcode VARCHAR, is_cared INTEGER default 0, offline_unread_gap INTEGER default 0, order_id INTEGER, admin_type INTEGER default 0);");
        // Keyed by identity and send time only. Of two serve messages with the same millisecond
        // timestamp, saveReceivedServeMessage keeps the first and ignores the second.
        db.execSQL("create table if not exists t_message_serve (user_identity VARCHAR, sender VARCHAR, msg_key VARCHAR, msg_send_time INTEGER, sender_type INTEGER, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '',duration INTEGER, sender_image VARCHAR default '', sender_nick_name VARCHAR default '', PRIMARY KEY(user_identity, msg_send_time));");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_session (user_identity VARCHAR, session_id VARCHAR, session_type INTEGER, session_title VARCHAR, session_image VARCHAR, join_time VARCHAR, latest_message VARCHAR, latest_message_send_time VARCHAR, offline_unread_count INTEGER default 0, online_unread_count INTEGER default 0, show_normal_group INTEGER default 0, draft VARCHAR default '', group_type INTEGER default 1, deleted INTEGER default 0, group_closed INTEGER default 0, PRIMARY KEY(user_identity, session_id, session_type));");
        // Private messages are keyed by contact and send time, not msg_key. That is why duplicate
        // inserts are caught by time, and why local-path and read updates use updateByTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_message_private (user_identity VARCHAR, contact_jid VARCHAR, sender_jid VARCHAR, msg_key VARCHAR, msg_send_time INTEGER, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '', duration INTEGER, PRIMARY KEY(user_identity, contact_jid, msg_send_time));");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_private_contact (user_identity VARCHAR, contact_jid VARCHAR, nickname VARCHAR, avatar VARCHAR, join_time VARCHAR, new_message_prompt VARCHAR default '1', receive_message VARCHAR default '1', PRIMARY KEY(user_identity, contact_jid));");
        // Consult messages use the same time-based key per service session, so a second message
        // with an equal send time in one session is ignored on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_message_consult (user_identity VARCHAR, service_session_id VARCHAR, sender_user_id INTEGER, source_from INTEGER, msg_key VARCHAR, msg_send_time INTEGER, sender_avatar VARCHAR, sender_nickname VARCHAR, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '', duration INTEGER, PRIMARY KEY(user_identity, service_session_id, msg_send_time));");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_consult_contact (user_identity VARCHAR, service_session_id VARCHAR, session_title VARCHAR, nickname VARCHAR, avatar VARCHAR, extension_number INTEGER, PRIMARY KEY(user_identity, service_session_id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_phrase (user_id INTEGER, phrase_id INTEGER, category_id INTEGER, category_name VARCHAR, content VARCHAR, update_time VARCHAR, PRIMARY KEY(user_id, phrase_id));");
        // A single JSON column per error. loadAllErrorInfo reads it as column 0 and decodes it
        // back into ErrorInfo.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_error (error_json VARCHAR);");
        // There is no key, so a push saved twice gives two rows. Reads and updates match by push
        // id, message type and account type.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_public_account_notification (user_identity VARCHAR, msg_type INTEGER, push_id INTEGER, receive_time INTEGER, read INTEGER, public_account_type INTEGER);");
        // Seeds the global public-account session, so it exists before any login or message
        // creates it.
        initServiceAccountSession(db);
    }

    /**
     * The cases fall through on purpose. For example, oldVersion 20 runs the steps 20→21, 21→22
     * and so on through 25→26 in one pass. An oldVersion that matches no case goes straight to
     * default and runs no step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step moves one version up, so an old database runs every step from its version on.
        switch (oldVersion) {
            case 9:
                DatabaseUpgrader.upgradeFromVersion9To10(db);
            case 10:
                DatabaseUpgrader.upgradeFromVersion10To11(db);
            case 11:
                DatabaseUpgrader.upgradeFromVersion11To12(db);
            case 12:
                DatabaseUpgrader.upgradeFromVersion12To13(db);
            case 13:
                DatabaseUpgrader.upgradeFromVersion13To14(db);
            case 14:
                DatabaseUpgrader.upgradeFromVersion14To15(db);
            case 15:
                DatabaseUpgrader.upgradeFromVersion15To16(db);
            case 16:
                DatabaseUpgrader.upgradeFromVersion16To17(db);
            case 17:
                DatabaseUpgrader.upgradeFromVersion17To18(db);
            case 18:
                DatabaseUpgrader.upgradeFromVersion18To19(db);
            case 19:
                DatabaseUpgrader.upgradeFromVersion19To20(db);
            case 20:
                DatabaseUpgrader.upgradeFromVersion20To21(db);
            case 21:
                DatabaseUpgrader.upgradeFromVersion21To22(db);
            case 22:
                DatabaseUpgrader.upgradeFromVersion22To23(db);
            case 23:
                DatabaseUpgrader.upgradeFromVersion23To24(db);
            case 24:
                DatabaseUpgrader.upgradeFromVersion24To25(db);
            case 25:
                DatabaseUpgrader.upgradeFromVersion25To26(db);
            default:
                break;
        }
    }

    /**
     * 初始化服务号会话：特惠助手(-1)的会话属于全局身份，未登录也可见。
     */
    public static void initServiceAccountSession(SQLiteDatabase db) {
        // "insert or ignore" leaves an existing row and its counts alone, so the call is safe to
        // repeat. Session type 4 is the public-account type that the other public-account methods
        // here also use.
        db.execSQL("insert or ignore into t_session (user_identity, session_id, session_type) values (?, ?, 4)",
                new Object[] { ChatConstants.globalUserIdentityPref, "-1" });
    }

    // ---------------------------------------------------------------- sessions

    public List<ChatSessionData> loadChatSessionList() {
        // Reads the login state, private-message support and the prompt flag from ChatSessionStore
        // at the moment of the call.
        return loadSessionList(ChatSessionStore.isLogin(), ChatSessionStore.isSupportPrivateMessage(),
                ChatSessionStore.promptEnabled);
    }

    /**
     * Visible sessions, latest first: the global ones, the user's own when logged in, private
     * chats only when supported and entourage groups only when prompts are enabled.
     */
    public List<ChatSessionData> loadSessionList(boolean isLogin, boolean supportPrivate, boolean promptEnabled) {
        // Builds the list in query order, one ChatSessionData per row, filled by readSession.
        List<ChatSessionData> list = new ArrayList<ChatSessionData>();
        // Logged out, both identity slots bind the global identity, so only global sessions match.
        // latest_message_send_time holds formatted date strings, so "desc" orders them as text,
        // and rows with a null time sort last.
        Cursor c = getReadableDatabase().rawQuery("select * from t_session where "
                + visibleSessions(supportPrivate, promptEnabled) + " order by latest_message_send_time desc",
                new String[] { ChatConstants.globalUserIdentityPref, isLogin ? me() : ChatConstants.globalUserIdentityPref });
        while (c.moveToNext()) {
            ChatSessionData session = new ChatSessionData();
            readSession(c, session);
            list.add(session);
        }
        c.close();
        return list;
    }

    public int getTotalSessionUnreadCount() {
        // Uses the same visibility filter as loadSessionList, so the badge total matches the list.
        // longQuery turns the null sum of zero rows into 0 before the cast to int.
        return (int) longQuery("select sum(offline_unread_count + online_unread_count) from t_session where "
                + visibleSessions(ChatSessionStore.isSupportPrivateMessage(), ChatSessionStore.promptEnabled),
                ChatConstants.globalUserIdentityPref, ChatSessionStore.isLogin() ? me() : ChatConstants.globalUserIdentityPref);
    }

    /**
     * Reloads the given session's fields from its stored row.
     */
    public void updateSingleSession(ChatSessionData session) {
        // If no row matches, the passed session is left exactly as it was.
        Cursor c = getReadableDatabase().query("t_session", null, SESSION_WHERE,
                sessionKey(session.sessionType, session.sessionId), null, null, null);
        if (c.moveToFirst()) {
            readSession(c, session);
        }
        c.close();
    }

    public void hideSession(int sessionType, String sessionId) {
        // The row and its counts are kept. The next updateSession call with show true sets deleted
        // back to 0.
        getWritableDatabase().update("t_session", values("deleted", 1), SESSION_WHERE, sessionKey(sessionType, sessionId));
    }

    public void deleteConversation(int sessionType, String sessionId) {
        // Removes only the session row. Its messages stay in their message table.
        getWritableDatabase().delete("t_session", SESSION_WHERE, sessionKey(sessionType, sessionId));
    }

    /**
     * Deletes the session, and with deleteMessages also its messages.
     */
    public void deleteSession(int sessionType, String sessionId, boolean deleteMessages) {
        deleteConversation(sessionType, sessionId);
        if (deleteMessages) {
            // Same mapping as messageTable: 0 is groups, 2 is private chats, and any other type is
            // treated as a consult session. Messages are deleted under me(), while the session row
            // was matched by sessionKey's identity.
            String column = sessionType == 0 ? "group_id" : sessionType == 2 ? "contact_jid" : "service_session_id";
            getWritableDatabase().delete(messageTable(sessionType), "user_identity=? and " + column + "=?",
                    new String[] { me(), sessionId });
        }
    }

    public void saveDraft(Context context, int sessionType, String sessionId, String draft) {
        // A null draft is stored as "" so the column never holds null after a save.
        ContentValues draftValue = values("draft", draft == null ? "" : draft);
        // Updates the draft first. Only when no session row exists and the draft is non-empty does
        // it create the session and write the draft again. An empty draft never creates a session.
        if (getWritableDatabase().update("t_session", draftValue, SESSION_WHERE, sessionKey(sessionType, sessionId)) == 0
                && !StringUtil.isNullOrEmpty(draft)) {
            // No latest message and no unread, but show is true, so the new session starts visible
            // with only its title and image filled in.
            updateSession(context, sessionType, sessionId, null, 0, true);
            getWritableDatabase().update("t_session", draftValue, SESSION_WHERE, sessionKey(sessionType, sessionId));
        }
        // The broadcast is sent even when nothing was written, so listeners always reload after a
        // save.
        context.sendBroadcast(new Intent("action_session_updated"));
    }

    public String loadDraft(int sessionType, String sessionId) {
        // A null sessionId returns null without querying. A missing row also gives null through
        // stringQuery.
        return sessionId == null ? null
                : stringQuery("select draft from t_session where " + SESSION_WHERE, sessionKey(sessionType, sessionId));
    }

    // ---------------------------------------------------------------- group messages

    /**
     * Saves messages as read or unread with the given send status, adds the unread ones to the
     * group's session and makes the session the latest one's. showSession makes a hidden session
     * visible again.
     */
    public void saveGroupMessages(Context context, List<ChatMessage> messages, boolean isRead, int sendStatus,
            boolean showSession) {
        // Changes isRead on the caller's message objects, which saveGroupMessageList then writes
        // into each row and counts as unread.
        for (ChatMessage message : messages) {
            message.isRead = isRead;
        }
        saveGroupMessageList(context, messages, sendStatus, showSession);
    }

    public void saveGroupMessagesByGroup(Context context, Map<Long, List<ChatMessage>> messages) {
        for (List<ChatMessage> groupMessages : messages.values()) {
            // Each group's list is saved as received (status 4) in its own transaction, with its
            // own session update.
            saveGroupMessageList(context, groupMessages, 4, true);
        }
    }

    public void saveSendMessage(Context context, ChatMessage message) {
        // Marked read so that the user's own message adds nothing to the session's unread count.
        message.isRead = true;
        // Stored with status 5, sending, until updateSelfSendGroupMessage or
        // updateMessageSendStatus changes it.
        saveGroupMessageList(context, Collections.singletonList(message), 5, true);
    }

    /**
     * The server's copy of the user's own message: marks the stored one sent with the server's
     * content (a media message's uploaded URL), or stores it when it was sent from elsewhere.
     */
    public void updateSelfSendGroupMessage(Context context, ChatMessage message) {
        // Status 2 marks the message sent. The content is replaced by the server's copy.
        ContentValues sent = values("status", 2, "content", message.content);
        // The id is written only when positive, so a server copy without an id does not wipe one
        // stored earlier.
        if (message.messageId > 0) {
            sent.put("message_id", message.messageId);
        }
        // A count of 0 means no local row under me() has this key, so the message was sent from
        // elsewhere and is inserted as a new row.
        if (getWritableDatabase().update("t_message", sent, "user_identity=? and group_id=? and msg_key=?",
                new String[] { me(), str(message.groupId), message.msgKey }) == 0) {
            message.isRead = true;
            saveGroupMessageList(context, Collections.singletonList(message), 2, true);
        }
    }

    public void updateGroupMessagesToSession(Context context, ChatMessage message, int sendStatus, boolean isNewMessage) {
        if (message != null) {
            // Adds one unread only for a message that is both new and unread. Otherwise it just
            // moves the session's latest message forward.
            updateSession(context, 0, str(message.groupId), message, isNewMessage && !message.isRead ? 1 : 0, true);
        }
    }

    public List<ChatMessageWrapper> loadGroupMessages(long groupId, long minMsgId, int count) {
        // minMsgId -1 pages from the newest message. Otherwise the page ends at the send time of
        // the stored message with that server id. If no such message exists, ifnull makes the
        // bound 0 and the page is empty.
        long before = minMsgId == -1 ? Long.MAX_VALUE : longQuery(
                "select min(msg_send_time) from t_message where user_identity=? and group_id=? and message_id=?",
                me(), str(groupId), str(minMsgId));
        return loadMessages("t_message", "group_id=?", groupId, before, count, 0);
    }

    public void updateMessageId(long groupId, String msgKey, long messageId) {
        updateGroupMessage(groupId, msgKey, values("message_id", messageId));
    }

    public void updateMessageSendStatus(Context context, long groupId, String msgKey, int sendStatus, boolean isLatest) {
        updateGroupMessage(groupId, msgKey, values("status", sendStatus));
    }

    public void updateSendingGroupMessageToFailed(String identity, long groupId) {
        // Takes the identity explicitly instead of me(). Every group message still at status 5
        // (sending) becomes 3 (failed).
        getWritableDatabase().update("t_message", values("status", 3), "user_identity=? and group_id=? and status=5",
                new String[] { identity, str(groupId) });
    }

    public void updateGroupMessageToRead(long groupId) {
        // Marks the group's unread messages read and zeroes the unread counts of its session, type
        // 0.
        markRead("t_message", "group_id", str(groupId), 0);
    }

    public void updateGroupMessageOfflineUnreadGapCount(long groupId) {
        // The gap count lives on the relation row. It goes back to its default 0 when
        // saveAllGroupList deletes and recreates the relation rows.
        getWritableDatabase().execSQL("update t_relation set offline_unread_gap = offline_unread_gap + 1 "
                + "where user_identity=? and group_id=?", new Object[] { me(), groupId });
    }

    /**
     * messageId -1 deletes the user's own message by key; others are deleted by server id.
     */
    public void deleteLocalMessage(String identity, long groupId, String msgKey, String senderIdentity, long messageId) {
        // A locally sent message may have no server id yet, so it is found by key and sender
        // instead.
        if (messageId == -1) {
            getWritableDatabase().delete("t_message", "user_identity=? and group_id=? and msg_key=? and sender=?",
                    new String[] { identity, str(groupId), msgKey, senderIdentity });
        } else {
            getWritableDatabase().delete("t_message", "user_identity=? and group_id=? and message_id=?",
                    new String[] { identity, str(groupId), str(messageId) });
        }
    }

    public void deleteGroupMessage(String identity, long groupId) {
        // Only messages are removed. The group's session row and relation remain.
        getWritableDatabase().delete("t_message", "user_identity=? and group_id=?", new String[] { identity, str(groupId) });
    }

    public void updateMediaLocalPath(long groupId, String msgKey, String localPath) {
        updateGroupMessage(groupId, msgKey, values("local_path", localPath));
    }

    /**
     * Returns null when the message is not stored or has no row under me().
     */
    public String getMediaMessageLocalPath(long groupId, String msgKey) {
        return stringQuery("select local_path from t_message where user_identity=? and group_id=? and msg_key=?",
                me(), str(groupId), msgKey);
    }

    public void updateAudioMessageReadStatus(long groupId, String msgKey) {
        updateGroupMessage(groupId, msgKey, values("read", 1));
    }

    public List<ChatPictureInfo> loadGroupChatPictureInfoList(long groupId) {
        // t_message has a sender name column, so loadPictures reads names from the rows and the
        // null fallback is never used.
        return loadPictures("t_message", "group_id", str(groupId), null);
    }

    /**
     * The newest stored message id and the messages received since the last group list, per
     * group of the identity.
     */
    public List<GroupRequestMessageInfo> loadGroupRequestInfos(String identity) {
        List<GroupRequestMessageInfo> infos = new ArrayList<GroupRequestMessageInfo>();
        // The correlated subquery gives each related group the highest stored server message id
        // for the same identity. offline_unread_gap is read from the relation row.
        Cursor c = getReadableDatabase().rawQuery("select r.group_id, r.offline_unread_gap, (select max(message_id) "
                + "from t_message m where m.user_identity=r.user_identity and m.group_id=r.group_id) "
                + "from t_relation r where r.user_identity=?", new String[] { identity });
        while (c.moveToNext()) {
            GroupRequestMessageInfo info = new GroupRequestMessageInfo();
            info.groupId = c.getLong(0);
            info.offlineUnreadGap = c.getInt(1);
            info.messageId = c.getLong(2);
            infos.add(info);
        }
        c.close();
        return infos;
    }

    public void syncUserNicknameAndAvatar(long groupId, String nickName, String avatar) {
        // The same array binds group id then identity in both updates. The t_message update
        // matches on sender alone, not user_identity, so the user's rows under any identity column
        // in that group are changed.
        String[] args = { str(groupId), me() };
        getWritableDatabase().update("t_group_contact", values("contact_nick_name", nickName, "contact_image", avatar),
                "group_id=? and contact_identity=?", args);
        getWritableDatabase().update("t_message", values("sender_nick_name", nickName, "sender_image", avatar),
                "group_id=? and sender=?", args);
    }

    // ---------------------------------------------------------------- groups, members, settings

    /**
     * Replaces the identity's groups with the list; sessions of groups no longer in it are
     * marked closed.
     */
    public void saveAllGroupList(UserGroupInfoResponse response) {
        // The nested helpers call getWritableDatabase, which returns this same connection, so
        // their writes join the transaction and are undone together on failure.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes all relations first, so a group missing from the response loses its link to
            // the user. Its shared t_group row is kept.
            db.delete("t_relation", "user_identity=?", new String[] { me() });
            // Closes every group session up front. saveGroup reopens each group that is in the
            // response, so only groups left out of it stay closed.
            db.update("t_session", values("group_closed", 1), "user_identity=? and session_type=0", new String[] { me() });
            if (response.normalGroupList != null) {
                for (NormalGroupInfo info : response.normalGroupList) {
                    addNormalGroup(info);
                }
            }
            if (response.interestGroupList != null) {
                for (InterestGroupInfo info : response.interestGroupList) {
                    saveInterestGroup(info);
                }
            }
            if (response.entourageGroupList != null) {
                for (EntourageGroupInfo info : response.entourageGroupList) {
                    // Entourage groups are saved with type 3. Their unread count goes into both
                    // the relation row and the session's offline_unread_count.
                    saveGroup(info.groupId, 3, info.groupName, info.imageUrl, values("jpush_tag", info.jpushTag,
                            "create_time", info.createTime, "last_message_content", info.lastMessageContent,
                            "is_support_xmpp", info.isSupportXmpp ? 1 : 0), values("join_time", info.joinTime,
                            "qrcode", info.qrCodeString, "order_id", info.bindOrderId, "admin_type", info.adminType,
                            "offline_unread", info.unreadCount), info.unreadCount);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void addNormalGroup(NormalGroupInfo info) {
        // A group type of 0 is stored as 1, the same value as the t_group column default. The
        // offline count passed is 0, which resets the session's offline_unread_count.
        saveGroup(info.groupId, info.groupType == 0 ? 1 : info.groupType, info.groupName, info.imageUrl,
                values("is_support_xmpp", info.isSupportXmpp ? 1 : 0), values("admin_type", info.adminType,
                "qrcode", info.qrCodeString), 0);
    }

    public void addInterestGroup(JoinInterestGroupResponseData data) {
        // Changes the caller's object, so the relation row is written with is_cared 1.
        data.isCared = true;
        saveInterestGroup(data);
    }

    public GroupSimpleInfo loadGroupInfo(long groupId) {
        GroupSimpleInfo info = null;
        // t_group is not scoped by identity, so any stored group can be read whether or not the
        // current user belongs to it.
        Cursor c = getReadableDatabase().query("t_group", null, "group_id=?", new String[] { str(groupId) }, null, null, null);
        if (c.moveToFirst()) {
            info = new GroupSimpleInfo();
            info.groupId = groupId;
            info.groupName = string(c, "group_name");
            info.groupImage = string(c, "group_image");
            info.groupDesc = string(c, "group_description");
            info.groupType = c.getInt(c.getColumnIndex("group_type"));
            // Appending ",,," guarantees at least four fields. For example, "12,3" becomes
            // ["12","3","","",""], which gives counts 12, 3, 0, 0, because toInt turns "" into 0.
            // A null column gives "null,,,", which parses to all zeros.
            String[] counts = (string(c, "member_type_counts") + ",,,").split(",", -1);
            info.onlineCount = toInt(counts[0]);
            info.planningCount = toInt(counts[1]);
            info.playingCount = toInt(counts[2]);
            info.backCount = toInt(counts[3]);
        }
        c.close();
        return info;
    }

    public List<SimpleGroupInfo> loadAllGroupList(boolean promptEnabled) {
        List<SimpleGroupInfo> groups = new ArrayList<SimpleGroupInfo>();
        // With prompts disabled, entourage groups (type 3) are left out. Groups are sorted by
        // type, then by join_time text, newest first.
        Cursor c = getReadableDatabase().rawQuery("select g.group_id, g.group_name, g.group_image, g.group_type from t_group g "
                + "join t_relation r on r.group_id=g.group_id where r.user_identity=?"
                + (promptEnabled ? "" : " and g.group_type<>3") + " order by g.group_type, r.join_time desc", new String[] { me() });
        while (c.moveToNext()) {
            SimpleGroupInfo info = new SimpleGroupInfo();
            info.groupId = c.getLong(0);
            info.groupName = c.getString(1);
            info.groupImage = c.getString(2);
            info.groupType = c.getInt(3);
            groups.add(info);
        }
        c.close();
        return groups;
    }

    public void removeGroup(long groupId) {
        // Removes the user's relation and the group session. The group's messages and the shared
        // t_group row stay.
        getWritableDatabase().delete("t_relation", "user_identity=? and group_id=?", new String[] { me(), str(groupId) });
        deleteConversation(0, str(groupId));
    }

    public List<Long> loadXmppSupportedGroupIds() {
        List<Long> ids = new ArrayList<Long>();
        // The join limits the result to groups the current user is related to and that are flagged
        // as supporting XMPP.
        Cursor c = getReadableDatabase().rawQuery("select g.group_id from t_group g join t_relation r on r.group_id=g.group_id "
                + "where r.user_identity=? and g.is_support_xmpp=1", new String[] { me() });
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }

    public boolean isGroupCared(long groupId) {
        // A missing relation gives 0 through longQuery, so the group counts as not cared.
        return longQuery("select is_cared from t_relation where user_identity=? and group_id=?", me(), str(groupId)) == 1;
    }

    public boolean shouldShowTourStatus(long groupId) {
        // Read from the shared group row, so the result does not depend on the identity.
        return longQuery("select show_tour_status from t_group where group_id=?", str(groupId)) == 1;
    }

    public String loadExtendLink(long groupId) {
        return stringQuery("select extend_link from t_group where group_id=?", str(groupId));
    }

    public String loadGroupQRCode(String identity, long groupId) {
        return stringQuery("select qrcode from t_relation where user_identity=? and group_id=?", identity, str(groupId));
    }

    public int getEntourageGroupAdminType(long groupId) {
        // Gives 0 when the user has no relation to the group.
        return (int) longQuery("select admin_type from t_relation where user_identity=? and group_id=?", me(), str(groupId));
    }

    public boolean isEntourageGroupAdmin() {
        // True when the user has admin_type 1 in at least one entourage group (type 3).
        return longQuery("select count(*) from t_relation r join t_group g on g.group_id=r.group_id "
                + "where r.user_identity=? and g.group_type=3 and r.admin_type=1", me()) > 0;
    }

    /**
     * Replaces the group's members, records the list's update time and the member count.
     */
    public void updateGroupMember(GroupMemberResponse response) {
        // The members are replaced as a whole inside one transaction, so a failed insert leaves
        // the previous list in place.
        SQLiteDatabase db = getWritableDatabase();
        String groupId = str(response.groupId);
        db.beginTransaction();
        try {
            db.delete("t_group_contact", "group_id=?", new String[] { groupId });
            int count = 0;
            if (response.members != null) {
                for (GroupMemberInfo member : response.members) {
                    // contact_identity is NOT NULL in the schema, so a missing identity is stored
                    // as "".
                    db.insert("t_group_contact", null, values("group_id", response.groupId, "contact_nick_name",
                            member.nickName, "contact_image", member.avatar, "contact_identity",
                            member.identity == null ? "" : member.identity, "contact_type", member.userType,
                            "join_time", member.joinTime, "join_type", member.joinType, "sex", member.sex,
                            "birthday", member.birthday, "marry", member.marry, "signature", member.signature,
                            "places", member.places, "age", member.age, "sign", member.sign, "contact_big_image",
                            member.largeAvatar, "contact_city", member.provinceAndCity, "user_id", member.userId));
                    count++;
                }
            }
            // The update time is saved as a per-user group setting. loadGroupMemberUpdateTime
            // reads it back under the identity it is given.
            updateSettings(me(), response.groupId, "member_update_time", response.updateTime);
            // Only the first count field is real here. For example, 25 members are stored as
            // "25,0,0,0", so loadGroupInfo reports onlineCount 25. If the group row is missing,
            // upsert creates it with just its id and counts.
            upsert("t_group", values("group_id", response.groupId, "member_type_counts", count + ",0,0,0"), "group_id=?", groupId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public String loadGroupMemberUpdateTime(long groupId, String identity) {
        return loadSetting(identity, groupId, "member_update_time");
    }

    public ArrayList<GroupMemberInfo> loadAdminsGroupMembers(long groupId) {
        // Members with contact_type above 0 are returned, ordered by join_time. The members
        // counted by loadNormalGroupNormalMemberCount have type 0 or below.
        return loadMembers("group_id=? and contact_type>0", null, str(groupId));
    }

    public int loadNormalGroupNormalMemberCount(long groupId) {
        return (int) longQuery("select count(*) from t_group_contact where group_id=? and contact_type<=0", str(groupId));
    }

    /**
     * Page 0 is the first page of 10 members.
     */
    public ArrayList<GroupMemberInfo> loadNormalGroupMemberByPage(long groupId, int page) {
        // The limit string is "offset,count". For example, page 2 gives "20,10", which is the 21st
        // to 30th member by join_time.
        return loadMembers("group_id=? and contact_type<=0", page * 10 + ",10", str(groupId));
    }

    public void updateSettings(String identity, long groupId, String key, String value) {
        // The setting row is keyed by identity, group and key, so upsert either replaces the value
        // or adds one row.
        upsert("t_setting", values("user_identity", identity, "group_id", groupId, "setting_key", key, "setting_value", value),
                "user_identity=? and group_id=? and setting_key=?", identity, str(groupId), key);
    }

    /**
     * Loads the prompt switch of each group (on unless switched off) and of each private contact
     * into ChatSessionStore.
     */
    public void loadSettings(List<Long> groupIds) {
        for (Long groupId : groupIds) {
            // Each group id gets true unless its stored setting is "0", so a group with no setting
            // counts as switched on.
            ChatSessionStore.getPrivateContactMap().put(groupId, !"0".equals(loadSetting(me(), groupId, "message_prompt_on")));
        }
        Cursor c = getReadableDatabase().query("t_private_contact", new String[] { "contact_jid", "new_message_prompt" },
                "user_identity=?", new String[] { me() }, null, null, null);
        while (c.moveToNext()) {
            // For private contacts only "1" means on, the reverse default of the group test above.
            ChatSessionStore.getPrivateContactPromptOnMap().put(c.getString(0), "1".equals(c.getString(1)));
        }
        c.close();
    }

    public void savePromptOnStatuses(Context context, String identity, UserGroupInfoResponse response) {
        if (response.normalGroupList != null) {
            for (NormalGroupInfo info : response.normalGroupList) {
                // Stored as "1" or "0", the only values that loadSettings tells apart.
                updateSettings(identity, info.groupId, "message_prompt_on", info.openNotice ? "1" : "0");
            }
        }
        if (response.interestGroupList != null) {
            for (InterestGroupInfo info : response.interestGroupList) {
                updateSettings(identity, info.groupId, "message_prompt_on", info.openNotice ? "1" : "0");
            }
        }
        if (response.entourageGroupList != null) {
            for (EntourageGroupInfo info : response.entourageGroupList) {
                updateSettings(identity, info.groupId, "message_prompt_on", info.openNotice ? "1" : "0");
            }
        }
    }

    public String loadUserTourStatus(long groupId) {
        return loadSetting(me(), groupId, "tour_status");
    }

    public void updateTravelStatus(String identity, List<GroupTravelStatus> statuses) {
        if (statuses != null) {
            for (GroupTravelStatus status : statuses) {
                // The travel status is stored as text in t_setting. loadUserTourStatus returns it
                // as a String.
                updateSettings(identity, status.groupId, "tour_status", String.valueOf(status.travelStatus));
            }
        }
    }

    // ---------------------------------------------------------------- private chat

    /**
     * A message the user is sending to jid, stored as sending.
     */
    public void savePrivateMessage(Context context, String jid, ChatMessage message) {
        // Status 5, sending, unless a status arrived before the insert and is still parked in
        // earlyStatuses.
        savePrivateMessageWithStatus(context, jid, message, 5);
    }

    /**
     * A message the user sent to jid, stored as read, with the status set for it before it was
     * stored if any.
     */
    public void savePrivateMessageWithStatus(Context context, String jid, ChatMessage message, int sendStatus) {
        message.isRead = true;
        // updatePrivateMessageSendStatus locks the same map, so a status either finds the stored
        // row or is parked before this insert reads it. It can never be lost between the two.
        synchronized (earlyStatuses) {
            // The parking key is the jid concatenated with the message key. It must be built from
            // the same jid string that updatePrivateMessageSendStatus receives.
            Integer early = earlyStatuses.remove(jid + message.msgKey);
            insertPrivateMessage(context, jid, message, early == null ? sendStatus : early);
        }
    }

    /**
     * A message from the service; false when it was stored already.
     */
    public boolean savePrivateMessage(Context context, ChatMessage message, int sendStatus) {
        return insertPrivateMessage(context, message.getPrivateContactJID(), message, sendStatus);
    }

    private boolean insertPrivateMessage(Context context, String jid, ChatMessage message, int sendStatus) {
        // contact_jid is stored as the bare JID, so messages from different resources of one
        // contact share a conversation. sender_jid is kept as given.
        ContentValues row = messageValues(message, sendStatus, "contact_jid", SmackUtil.getBareJID(jid), "sender_jid",
                message.senderIdentity);
        // insertWithOnConflict returns -1 when the (identity, contact, send time) key already
        // exists, and that is the only case reported as not saved.
        boolean saved = getWritableDatabase().insertWithOnConflict("t_message_private", null, row,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
        if (saved) {
            // Only a newly stored message touches the session, adding one unread when it is
            // unread. This keeps duplicates from raising the count.
            updateSession(context, 2, SmackUtil.getBareJID(jid), message, message.isRead ? 0 : 1, true);
        }
        return saved;
    }

    public void saveReceivedPrivateMessages(Context context, List<ChatMessage> messages) {
        SQLiteDatabase db = getWritableDatabase();
        // The per-message saves and session updates all run on this connection, so the whole batch
        // commits at once. Self-sent messages are stored as 2, others as 4.
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                savePrivateMessage(context, message, message.isSelfSend() ? 2 : 4);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updatePrivateMessageSendStatus(Context context, String jid, String msgKey, int sendStatus, boolean isLatest) {
        synchronized (earlyStatuses) {
            // When no row has the key yet, the status is parked until savePrivateMessageWithStatus
            // stores the message and takes it out of the map.
            if (updateByKey("t_message_private", "contact_jid", jid, msgKey, values("status", sendStatus)) == 0) {
                earlyStatuses.put(jid + msgKey, sendStatus);
            }
        }
    }

    public void updatePrivateMediaMessageUrl(String jid, String msgKey, String resourceUrl) {
        updateByKey("t_message_private", "contact_jid", jid, msgKey, values("content", resourceUrl));
    }

    public void updateSendingPrivateMessageToFailed(String jid) {
        // Every message to this contact still at 5, sending, becomes 3, failed.
        getWritableDatabase().update("t_message_private", values("status", 3), "user_identity=? and contact_jid=? and status=5",
                new String[] { me(), jid });
    }

    public void updatePrivateMessageToRead(String jid) {
        // Clears the unread flags and the counts of the private session, type 2.
        markRead("t_message_private", "contact_jid", jid, 2);
    }

    /**
     * A null message clears the session's latest message.
     */
    public void updatePrivateMessageToSession(Context context, String jid, ChatMessage message, int sendStatus) {
        // Ensures the session exists and is visible, then sets its latest message, or clears it
        // when the message is null.
        messageToSession(context, 2, jid, message);
    }

    /**
     * Messages before minSendTime (-1: the newest), oldest first, shown with the contact's
     * avatar and nickname.
     */
    public List<ChatMessageWrapper> loadLatestPrivateMessages(String jid, String avatar, String nickname, long minSendTime,
            int count) {
        // Incoming messages get the avatar and nickname passed in, because t_message_private
        // stores no sender names.
        List<ChatMessageWrapper> wrappers = loadMessages("t_message_private", "contact_jid=?", jid,
                minSendTime == -1 ? Long.MAX_VALUE : minSendTime, count, 2);
        for (ChatMessageWrapper wrapper : wrappers) {
            if (!wrapper.selfSend) {
                wrapper.msg.senderImage = avatar;
                wrapper.msg.senderNickName = nickname;
            }
        }
        return wrappers;
    }

    public void deletePrivateHistoryMessage(String jid) {
        getWritableDatabase().delete("t_message_private", "user_identity=? and contact_jid=?", new String[] { me(), jid });
        // The session row stays but its latest message text is blanked. latest_message_send_time
        // is kept.
        getWritableDatabase().update("t_session", values("latest_message", ""), SESSION_WHERE, sessionKey(2, jid));
    }

    public void deletePrivateHistoryMessage2(String jid, String msgKey) {
        // Removes one message by key. Unlike the method above, the session's latest message is
        // left unchanged.
        getWritableDatabase().delete("t_message_private", "user_identity=? and contact_jid=? and msg_key=?",
                new String[] { me(), jid, msgKey });
    }

    public String getSessionMediaLocalPath(String jid, long sendTime) {
        // Private messages are found by send time, which is part of their primary key, instead of
        // by msg_key.
        return stringQuery("select local_path from t_message_private where user_identity=? and contact_jid=? and msg_send_time=?",
                me(), jid, str(sendTime));
    }

    public void updateSessionMediaLocalPath(String jid, long sendTime, String localPath) {
        updateByTime("t_message_private", "contact_jid", jid, sendTime, values("local_path", localPath));
    }

    public void updatePrivateMediaLocalPath(String jid, long sendTime, String localPath) {
        // Writes the same column as updateSessionMediaLocalPath.
        updateSessionMediaLocalPath(jid, sendTime, localPath);
    }

    public void updateSessionAudioReadStatus(String jid, long sendTime) {
        updateByTime("t_message_private", "contact_jid", jid, sendTime, values("read", 1));
    }

    public List<ChatPictureInfo> loadPrivateChatPictureInfoList(Context context, String jid) {
        // An unknown contact gives a null name for the contact's own pictures.
        GroupMemberInfo contact = loadPrivateContact(jid);
        return loadPictures("t_message_private", "contact_jid", jid, contact == null ? null : contact.nickName);
    }

    // ---------------------------------------------------------------- private contacts

    public GroupMemberInfo loadPrivateContact(String jid) {
        GroupMemberInfo contact = null;
        // Returns null when the user has no stored contact with this jid.
        Cursor c = getReadableDatabase().query("t_private_contact", null, "user_identity=? and contact_jid=?",
                new String[] { me(), jid }, null, null, null);
        if (c.moveToFirst()) {
            contact = new GroupMemberInfo();
            contact.userJid = jid;
            // The user id is derived from the jid, not read from a column.
            contact.userId = CommonUtils.getUserIdFromJID(jid);
            contact.nickName = string(c, "nickname");
            contact.avatar = string(c, "avatar");
            contact.joinTime = string(c, "join_time");
        }
        c.close();
        return contact;
    }

    public void savePrivateContact(GroupMemberInfo contact) {
        // An update keeps the prompt columns as they are. A new row takes their '1' defaults until
        // upsertPrivateContact or updatePrivateContactPrompt changes them.
        upsert("t_private_contact", values("user_identity", me(), "contact_jid", contact.userJid, "nickname", contact.nickName,
                "avatar", contact.avatar, "join_time", contact.joinTime), "user_identity=? and contact_jid=?", me(),
                contact.userJid);
    }

    public void upsertPrivateContact(GroupMemberInfo contact, boolean isOpenReminder, boolean isReceiveMessage) {
        savePrivateContact(contact);
        getWritableDatabase().update("t_private_contact", values("new_message_prompt", isOpenReminder ? "1" : "0",
                "receive_message", isReceiveMessage ? "1" : "0"), "user_identity=? and contact_jid=?",
                new String[] { me(), contact.userJid });
    }

    public void deletePrivateContact(String jid) {
        getWritableDatabase().delete("t_private_contact", "user_identity=? and contact_jid=?", new String[] { me(), jid });
    }

    /**
     * promptType 1 is the new-message prompt, 0 whether the contact's messages are received.
     */
    public void updatePrivateContactPrompt(String jid, int promptType, boolean isOn) {
        // Any promptType other than 1 writes receive_message.
        getWritableDatabase().update("t_private_contact", values(promptType == 1 ? "new_message_prompt" : "receive_message",
                isOn ? "1" : "0"), "user_identity=? and contact_jid=?", new String[] { me(), jid });
    }

    public boolean isPrivateContactMessageReceived(String jid) {
        // Only an explicit "0" blocks messages, so a contact with no row, or a null value, counts
        // as received.
        return !"0".equals(stringQuery("select receive_message from t_private_contact where user_identity=? and contact_jid=?",
                me(), jid));
    }

    // ---------------------------------------------------------------- consult chat

    public void addConsultMessageToDb(ChatMessage message, int sendStatus, Context context) {
        saveConsultMessage(context, message, sendStatus);
    }

    /**
     * Stores a message of consult session message.serviceSessionId; false when it was stored
     * already.
     */
    public boolean saveConsultMessage(Context context, ChatMessage message, int sendStatus) {
        // Returns false when the (identity, service session, send time) key already exists. A
        // plain save does not touch the session.
        return getWritableDatabase().insertWithOnConflict("t_message_consult", null, consultValues(message, sendStatus),
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * A received consult message also updates its session. A new order consult session (chat
     * type 6) asks the server for its title.
     */
    public boolean saveReceivedConsultMessage(Context context, ChatMessage message, int sendStatus) {
        boolean saved = saveConsultMessage(context, message, sendStatus);
        // The session is updated only for a newly stored message. The consult info request for
        // chat type 6 is made only when updateSession had to create the session.
        if (saved && updateSession(context, message.chatType, message.serviceSessionId, message, message.isRead ? 0 : 1,
                true) && message.chatType == 6) {
            MultiWindowConsultInfoProcessor processor = new MultiWindowConsultInfoProcessor(context);
            // The callback gets this helper, the session id and the message, so it can fill in the
            // session once the server answers.
            processor.registerListener(new MultiWindowConsultCallback(this, message.serviceSessionId, context, message));
            processor.request(message.serviceSessionId);
        }
        return saved;
    }

    public void saveReceivedConsultMessages(Context context, List<ChatMessage> messages) {
        for (ChatMessage message : messages) {
            // The user's own messages are stored as 2, sent; others as 4, received.
            saveReceivedConsultMessage(context, message, message.isSelfSend() ? 2 : 4);
        }
    }

    /**
     * History from the server is stored as read.
     */
    public void saveConsultHistoryMessages(List<ConsultHistoryMessage> messages) {
        // One transaction for the whole history, so a failure keeps none of the page.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ConsultHistoryMessage history : messages) {
                ChatMessage message = new ChatMessage();
                message.serviceSessionId = history.serviceSessionId;
                message.userId = history.userId;
                message.msgKey = history.msgKey;
                message.messageType = history.msgType;
                message.content = history.content;
                message.duration = history.audioLenth;
                message.sendTime = history.clientSendTime;
                message.senderImage = history.senderAvatar;
                message.senderNickName = history.senderNickName;
                message.isRead = true;
                // Status follows isSelfSend on the rebuilt message, whose userId comes from the
                // history entry.
                ContentValues row = consultValues(message, message.isSelfSend() ? 2 : 4);
                // Overrides the 0 that consultValues puts in source_from.
                row.put("source_from", history.sourceFrom);
                db.insertWithOnConflict("t_message_consult", null, row, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A null message clears the session's latest message.
     */
    public void updateConsultSession(Context context, ChatMessage message, String serviceSessionId, int chatType,
            int sendStatus) {
        messageToSession(context, chatType, serviceSessionId, message);
    }

    /**
     * keepImage leaves the stored session image as it is.
     */
    public void updateMultiWindowConsultSessionTitleAndAvatar(Context context, String serviceSessionId, String title,
            String avatar, boolean keepImage, int chatType) {
        // Makes sure the session row exists without adding unread. Because show is false, a hidden
        // session stays hidden.
        updateSession(context, chatType, serviceSessionId, null, 0, false);
        ContentValues session = values("session_title", title);
        // With keepImage set, session_image is left out of the update, so the stored image stays.
        if (!keepImage) {
            session.put("session_image", avatar);
        }
        getWritableDatabase().update("t_session", session, SESSION_WHERE, sessionKey(chatType, serviceSessionId));
    }

    /**
     * The agent's name and avatar on the session's messages that the user did not send.
     */
    public void updateConsultSenderInfo(String serviceSessionId, String name, String iconUrl) {
        // sender_user_id <> the user's id excludes the user's own messages, so only the other
        // side's names and avatars are replaced.
        getWritableDatabase().update("t_message_consult", values("sender_nickname", name, "sender_avatar", iconUrl),
                "user_identity=? and service_session_id=? and sender_user_id<>?",
                new String[] { me(), serviceSessionId, str(ChatSessionStore.getUserId()) });
    }

    public List<ChatMessageWrapper> loadLatestConsultMessages(String serviceSessionId, int chatType, long minSendTime,
            int count) {
        // minSendTime -1 means start from the newest message.
        return loadMessages("t_message_consult", "service_session_id=?", serviceSessionId,
                minSendTime == -1 ? Long.MAX_VALUE : minSendTime, count, chatType);
    }

    /**
     * Like loadLatestConsultMessages. When the page holds no system message (type 7), it reaches
     * back to the latest older one, which then comes first, so paging on from it skips nothing.
     */
    public List<ChatMessageWrapper> loadConsultMessagesWithLatestSystemMessage(String serviceSessionId, int chatType,
            long minSendTime, int count) {
        List<ChatMessageWrapper> messages = loadLatestConsultMessages(serviceSessionId, chatType, minSendTime, count);
        // The first entry is the oldest on the page, because loadMessages returns oldest first.
        // With an empty page, the bound used is the query's own.
        long pageStart = messages.isEmpty() ? (minSendTime == -1 ? Long.MAX_VALUE : minSendTime) : messages.get(0).msg.sendTime;
        for (ChatMessageWrapper wrapper : messages) {
            if (wrapper.msg.messageType == 7) {
                return messages;
            }
        }
        // Finds the newest system message sent before the page. If there is none, the page is
        // returned as loaded.
        List<ChatMessageWrapper> system = loadMessages("t_message_consult", "service_session_id=? and msg_type=7",
                serviceSessionId, pageStart, 1, chatType);
        if (system.isEmpty()) {
            return messages;
        }
        // Counts every message from the system message up to the page's upper bound. For example,
        // with a bound of 1000, a system message at 500 and 35 messages in [500, 1000), the reload
        // asks for 35 messages, starting at the system message.
        long sinceSystem = longQuery("select count(*) from t_message_consult where user_identity=?"
                + " and service_session_id=? and msg_send_time>=? and msg_send_time<?", me(), serviceSessionId,
                str(system.get(0).msg.sendTime), str(minSendTime == -1 ? Long.MAX_VALUE : minSendTime));
        return loadLatestConsultMessages(serviceSessionId, chatType, minSendTime, (int) sinceSystem);
    }

    public void markConsultMessagesRead(String serviceSessionId, int chatType) {
        // chatType is used as the session type, so it must match the type the consult session was
        // stored under.
        markRead("t_message_consult", "service_session_id", serviceSessionId, chatType);
    }

    public void updateAllMessageToHasRead(String serviceSessionId, int chatType) {
        markConsultMessagesRead(serviceSessionId, chatType);
    }

    public void updateConsultMessageSendStatus(String serviceSessionId, String msgKey, int sendStatus) {
        // Matched by msg_key, unlike the content and path updates below, which match by send time.
        updateByKey("t_message_consult", "service_session_id", serviceSessionId, msgKey, values("status", sendStatus));
    }

    public void updateConsultMessageSendStatus(Context context, String serviceSessionId, int chatType, String msgKey,
            int sendStatus, boolean isLatest) {
        updateConsultMessageSendStatus(serviceSessionId, msgKey, sendStatus);
    }

    public void updateSendingConsultMessageToFailed(String serviceSessionId) {
        // Every consult message in the session still at 5, sending, becomes 3, failed.
        getWritableDatabase().update("t_message_consult", values("status", 3),
                "user_identity=? and service_session_id=? and status=5", new String[] { me(), serviceSessionId });
    }

    public void deleteConsultMessage(String serviceSessionId, String msgKey) {
        getWritableDatabase().delete("t_message_consult", "user_identity=? and service_session_id=? and msg_key=?",
                new String[] { me(), serviceSessionId, msgKey });
    }

    public void updateConsultMediaMessageUrl(String serviceSessionId, String msgKey, String resourceUrl) {
        updateByKey("t_message_consult", "service_session_id", serviceSessionId, msgKey, values("content", resourceUrl));
    }

    public void updateConsultMessageContent(String serviceSessionId, long sendTime, String content) {
        updateByTime("t_message_consult", "service_session_id", serviceSessionId, sendTime, values("content", content));
    }

    public void updateContentForTextMsgWithSendTime(long sendTime, String content) {
        // Matches text messages (type 0) at this send time across all of the user's consult
        // sessions, not just one.
        getWritableDatabase().update("t_message_consult", values("content", content),
                "user_identity=? and msg_send_time=? and msg_type=0", new String[] { me(), str(sendTime) });
    }

    public void updateConsultMessageLocalPath(String serviceSessionId, long sendTime, String localPath) {
        updateByTime("t_message_consult", "service_session_id", serviceSessionId, sendTime, values("local_path", localPath));
    }

    public String getConsultMessageLocalPath(String serviceSessionId, long sendTime) {
        return stringQuery("select local_path from t_message_consult where user_identity=? and service_session_id=? "
                + "and msg_send_time=?", me(), serviceSessionId, str(sendTime));
    }

    public void updateConsultMessageReadStatus(ChatMessage message) {
        updateByTime("t_message_consult", "service_session_id", message.serviceSessionId, message.sendTime, values("read", 1));
    }

    public List<ChatPictureInfo> loadConsultChatPictureInfoList(Context context, String serviceSessionId) {
        return loadPictures("t_message_consult", "service_session_id", serviceSessionId, null);
    }

    // ---------------------------------------------------------------- serve messages

    public void saveReceivedServeMessage(ChatMessage message, int promptStatus) {
        // Serve messages get no session update. promptStatus is stored in the status column, and a
        // second message with the same send time is ignored.
        getWritableDatabase().insertWithOnConflict("t_message_serve", null, messageValues(message, promptStatus,
                "sender", message.senderIdentity, "sender_type", message.userType, "sender_image", message.senderImage,
                "sender_nick_name", message.senderNickName), SQLiteDatabase.CONFLICT_IGNORE);
    }

    // ---------------------------------------------------------------- public accounts

    /**
     * 公众号通知：保存推送并计入公众号会话的未读数。
     */
    public void savePublicAccountNotification(Context context, int pushId, int msgType, boolean isRead, int accountType) {
        // The notification row and its session use the account's session identity, not necessarily
        // me().
        String identity = ChatUtil.getPublicAccountSessionUserIdentity(accountType);
        getWritableDatabase().insert("t_public_account_notification", null, values("user_identity", identity,
                "msg_type", msgType, "push_id", pushId, "receive_time", System.currentTimeMillis(), "read", isRead ? 1 : 0,
                "public_account_type", accountType));
        // There is no latest message, so latest_message stays unchanged. The next update then sets
        // the send time to now, so the session sorts by when the notice arrived.
        updateSession(context, 4, String.valueOf(accountType), null, isRead ? 0 : 1, true);
        getWritableDatabase().update("t_session", values("latest_message_send_time",
                CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis()))), SESSION_WHERE,
                sessionKey(4, String.valueOf(accountType)));
    }

    public void updatePublicAccountNotificationToRead(int pushId, int msgType, int accountType) {
        // Not scoped by identity. Any stored notification with this push id, type and account is
        // marked read.
        getWritableDatabase().update("t_public_account_notification", values("read", 1),
                "push_id=? and msg_type=? and public_account_type=?", new String[] { str(pushId), str(msgType), str(accountType) });
    }

    /**
     * Adds delta to the account session's unread count, never going below 0.
     */
    public void updatePublicAccountUnreadCount(int accountType, int delta) {
        // The unread count is clamped at 0. For example, 2 plus a delta of -5 gives 0, not -3.
        getWritableDatabase().execSQL("update t_session set online_unread_count = max(0, online_unread_count + ?) where "
                + SESSION_WHERE, new Object[] { delta, ChatUtil.getPublicAccountSessionUserIdentity(accountType),
                String.valueOf(accountType), 4 });
    }

    public void updateBatchPublicAccountNotificationToRead(int accountType) {
        // Marks every notification of the account read and zeroes both unread counts of its
        // session.
        getWritableDatabase().update("t_public_account_notification", values("read", 1), "public_account_type=?",
                new String[] { str(accountType) });
        getWritableDatabase().update("t_session", values("online_unread_count", 0, "offline_unread_count", 0), SESSION_WHERE,
                sessionKey(4, String.valueOf(accountType)));
    }

    /**
     * Newest first, count entries from start.
     */
    public List<AssistantPushIdInfo> loadPublicAccountNotificationPushIds(int accountType, int start, int count) {
        List<AssistantPushIdInfo> ids = new ArrayList<AssistantPushIdInfo>();
        // The limit string is "offset,count" in receive-time order, so start 0 with count 20 gives
        // the 20 newest.
        Cursor c = getReadableDatabase().query("t_public_account_notification", new String[] { "push_id", "msg_type" },
                "public_account_type=?", new String[] { str(accountType) }, null, null, "receive_time desc", start + "," + count);
        while (c.moveToNext()) {
            AssistantPushIdInfo info = new AssistantPushIdInfo();
            info.pushId = c.getInt(0);
            info.msgType = c.getInt(1);
            ids.add(info);
        }
        c.close();
        return ids;
    }

    public void deletePublicAccountMessage(int accountType) {
        getWritableDatabase().delete("t_public_account_notification", "public_account_type=?", new String[] { str(accountType) });
        // Deleting account -3 also clears the user's order assistant messages.
        if (accountType == -3) {
            getWritableDatabase().delete("t_message_order_assistant", "user_identity=?", new String[] { me() });
        }
    }

    /**
     * Adds the sessions of the guide's public accounts that are missing.
     */
    public void checkAndAddGuideSession(Context context) {
        for (Integer accountType : ChatUtil.getGuidePublicAccountIdList()) {
            // "insert or ignore" adds only the missing guide sessions and leaves existing rows,
            // and their counts, unchanged.
            getWritableDatabase().execSQL("insert or ignore into t_session (user_identity, session_id, session_type) "
                    + "values (?, ?, 4)", new Object[] { ChatUtil.getPublicAccountSessionUserIdentity(accountType),
                    String.valueOf(accountType) });
        }
    }

    public void saveOrderAssistantMessages(List<OrderAssistantChatMessage> messages) {
        for (OrderAssistantChatMessage message : messages) {
            // CONFLICT_REPLACE on (identity, message_id) lets a repeated message overwrite the
            // stored copy instead of being ignored.
            getWritableDatabase().insertWithOnConflict("t_message_order_assistant", null, values("user_identity", me(),
                    "message_id", message.messageId, "style_type", message.styleType, "title", message.title,
                    "description", message.desc, "image", message.image, "url", message.url, "avatar", message.avatar,
                    "nick_name", message.nickName, "send_time", message.sendTime), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The newest count messages, oldest first.
     */
    public List<OrderAssistantChatMessage> loadOrderAssistantMessages(int count) {
        List<OrderAssistantChatMessage> messages = new ArrayList<OrderAssistantChatMessage>();
        // Queries newest first to apply the limit, then inserts each row at index 0, so the
        // returned list runs oldest first.
        Cursor c = getReadableDatabase().query("t_message_order_assistant", null, "user_identity=?", new String[] { me() },
                null, null, "send_time desc", String.valueOf(count));
        while (c.moveToNext()) {
            OrderAssistantChatMessage message = new OrderAssistantChatMessage();
            message.messageId = string(c, "message_id");
            message.styleType = c.getInt(c.getColumnIndex("style_type"));
            message.title = string(c, "title");
            message.desc = string(c, "description");
            message.image = string(c, "image");
            message.url = string(c, "url");
            message.avatar = string(c, "avatar");
            message.nickName = string(c, "nick_name");
            message.sendTime = c.getLong(c.getColumnIndex("send_time"));
            messages.add(0, message);
        }
        c.close();
        return messages;
    }

    // ---------------------------------------------------------------- phrases, errors

    public void savePhrase(List<Phrase> phrases) {
        for (Phrase phrase : phrases) {
            // Phrases are keyed by numeric user id and phrase id, so saving a phrase again
            // replaces it.
            getWritableDatabase().insertWithOnConflict("t_phrase", null, values("user_id", ChatSessionStore.getUserId(),
                    "phrase_id", phrase.phraseId, "category_id", phrase.categoryId, "category_name", phrase.categoryName,
                    "content", phrase.content, "update_time", phrase.updateTime), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The user's phrases containing keyword (all for an empty one), count of them from start.
     */
    public List<Phrase> loadPhraseList(String keyword, int start, int count) {
        List<Phrase> phrases = new ArrayList<Phrase>();
        // The keyword goes inside "%...%", so a null or empty keyword matches every phrase.
        // Results are ordered by category, then phrase id, with an "offset,count" limit.
        Cursor c = getReadableDatabase().query("t_phrase", null, "user_id=? and content like ?",
                new String[] { str(ChatSessionStore.getUserId()), "%" + (keyword == null ? "" : keyword) + "%" },
                null, null, "category_id, phrase_id", start + "," + count);
        while (c.moveToNext()) {
            Phrase phrase = new Phrase();
            phrase.phraseId = c.getLong(c.getColumnIndex("phrase_id"));
            phrase.categoryId = c.getLong(c.getColumnIndex("category_id"));
            phrase.categoryName = string(c, "category_name");
            phrase.content = string(c, "content");
            phrase.updateTime = string(c, "update_time");
            phrases.add(phrase);
        }
        c.close();
        return phrases;
    }

    public List<ErrorInfo> loadAllErrorInfo() {
        List<ErrorInfo> errors = new ArrayList<ErrorInfo>();
        Cursor c = getReadableDatabase().query("t_error", null, null, null, null, null, null);
        while (c.moveToNext()) {
            // Each row's single column is decoded back into the ErrorInfo that saveErrorInfo
            // encoded.
            errors.add(JsonUtils.decode(c.getString(0), ErrorInfo.class));
        }
        c.close();
        return errors;
    }

    public void saveErrorInfo(ErrorInfo info) {
        getWritableDatabase().insert("t_error", null, values("error_json", JsonUtils.encode(info)));
    }

    public void deleteAllErrorInfo() {
        getWritableDatabase().delete("t_error", null, null);
    }

    // ---------------------------------------------------------------- helpers

    private static String me() {
        // A null identity becomes "" so it can always be bound as a selection argument.
        String identity = ChatSessionStore.getIdentity();
        return identity == null ? "" : identity;
    }

    private static String str(long value) {
        return String.valueOf(value);
    }

    /**
     * Surrounding spaces are trimmed. Text that is not a number, including "", gives 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] sessionKey(int sessionType, String sessionId) {
        // The identity comes from ChatUtil for the session type and id, so it can differ from
        // me(). The array order matches SESSION_WHERE.
        String identity = ChatUtil.getSessionUserIdentity(sessionType, sessionId);
        return new String[] { identity == null ? "" : identity, sessionId, str(sessionType) };
    }

    /**
     * Where clause taking two identities: the global one and the user's.
     */
    private static String visibleSessions(boolean supportPrivate, boolean promptEnabled) {
        // The two placeholders take the global identity and then the user's. Private sessions are
        // hidden when unsupported, and entourage group sessions (type 0 with group_type 3) when
        // prompts are off.
        return "user_identity in (?, ?) and deleted=0"
                + (supportPrivate ? "" : " and session_type<>2")
                + (promptEnabled ? "" : " and not (session_type=0 and group_type=3)");
    }

    private static String messageTable(int chatType) {
        // Types other than 0 and 2 all map to the consult table, matching the column choice in
        // deleteSession.
        return chatType == 0 ? "t_message" : chatType == 2 ? "t_message_private" : "t_message_consult";
    }

    /**
     * ContentValues from key, value pairs.
     */
    private static ContentValues values(Object... pairs) {
        // Walks the arguments two at a time. An odd count throws on the last key, and a key that
        // is not a String throws ClassCastException.
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // Integer and Long stay numeric. Any other value is stored as its toString text. For
            // example, values("status", 3, "content", null) gives status 3 as an integer and
            // content null.
            if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else {
                values.put(key, value == null ? null : value.toString());
            }
        }
        return values;
    }

    private void upsert(String table, ContentValues values, String where, String... args) {
        // Update then insert is not atomic by itself. The callers that need it atomic run it
        // inside a transaction.
        if (getWritableDatabase().update(table, values, where, args) == 0) {
            getWritableDatabase().insert(table, null, values);
        }
    }

    private long longQuery(String sql, String... args) {
        // Wrapping the query in ifnull(...) turns both "no row" and a null aggregate into 0. For
        // example, a sum over zero sessions returns 0.
        return DatabaseUtils.longForQuery(getReadableDatabase(), "select ifnull((" + sql + "), 0)", args);
    }

    private String stringQuery(String sql, String... args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        // Returns the first column of the first row, or null when there is no row.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    private static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    private String loadSetting(String identity, long groupId, String key) {
        return stringQuery("select setting_value from t_setting where user_identity=? and group_id=? and setting_key=?",
                identity, str(groupId), key);
    }

    /**
     * Reads columns by name, so a "select *" in any column order fills the session correctly.
     */
    private void readSession(Cursor c, ChatSessionData session) {
        session.sessionId = string(c, "session_id");
        session.sessionType = c.getInt(c.getColumnIndex("session_type"));
        session.sessionTitle = string(c, "session_title");
        session.sessionImage = string(c, "session_image");
        session.joinTime = string(c, "join_time");
        session.latestMessage = string(c, "latest_message");
        session.latestMessageSendTime = string(c, "latest_message_send_time");
        session.offlineUnreadCount = c.getInt(c.getColumnIndex("offline_unread_count"));
        session.onlineUnreadCount = c.getInt(c.getColumnIndex("online_unread_count"));
        session.showNormalGroup = c.getInt(c.getColumnIndex("show_normal_group")) == 1;
        session.draft = string(c, "draft");
        session.groupType = c.getInt(c.getColumnIndex("group_type"));
        session.deleted = c.getInt(c.getColumnIndex("deleted")) == 1;
        session.groupClosed = c.getInt(c.getColumnIndex("group_closed")) == 1;
    }

    /**
     * Creates the session when missing (titled after its group or contact), adds unread to its
     * count, makes latest its latest message when not older than the stored one, and shows it
     * with show. Returns whether the session was created.
     */
    private boolean updateSession(Context context, int sessionType, String sessionId, ChatMessage latest, int unread,
            boolean show) {
        SQLiteDatabase db = getWritableDatabase();
        String[] key = sessionKey(sessionType, sessionId);
        // The session exists when a row matches the key. Only a missing row is created here, and
        // the method returns whether that happened.
        boolean created = DatabaseUtils.queryNumEntries(db, "t_session", SESSION_WHERE, key) == 0;
        if (created) {
            ContentValues session = values("user_identity", key[0], "session_id", sessionId, "session_type", sessionType,
                    "join_time", CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis())));
            // A new group session takes its title, image and type from the stored group. A new
            // private session takes the contact's nickname and avatar. Other types start untitled.
            if (sessionType == 0) {
                // The id is parsed with toInt, so a session id that is not a number looks up group
                // 0.
                GroupSimpleInfo group = loadGroupInfo(toInt(sessionId));
                if (group != null) {
                    session.putAll(values("session_title", group.groupName, "session_image", group.groupImage,
                            "group_type", group.groupType));
                }
            } else if (sessionType == 2) {
                GroupMemberInfo contact = loadPrivateContact(sessionId);
                if (contact != null) {
                    session.putAll(values("session_title", contact.nickName, "session_image", contact.avatar));
                }
            }
            db.insert("t_session", null, session);
        }
        // Unread is added to the online count. show also clears the deleted flag, so a new message
        // brings a hidden session back.
        db.execSQL("update t_session set online_unread_count = online_unread_count + ?" + (show ? ", deleted = 0" : "")
                + " where " + SESSION_WHERE, new Object[] { unread, key[0], key[1], key[2] });
        if (latest != null) {
            String time = CommonUtils.convertTimestampToDateTime(String.valueOf(latest.sendTime));
            // The latest message changes only when the stored time is null or not newer, compared
            // as formatted strings. A stored "10:05" is kept when a 10:03 message arrives late.
            db.update("t_session", values("latest_message", CommonUtils.constructDisplayLatestMessage(context, latest),
                    "latest_message_send_time", time), SESSION_WHERE
                    + " and (latest_message_send_time is null or latest_message_send_time <= ?)",
                    new String[] { key[0], key[1], key[2], time });
        }
        return created;
    }

    /**
     * The latest message of an open chat to its session; null clears it.
     */
    private void messageToSession(Context context, int sessionType, String sessionId, ChatMessage message) {
        // With a null message, updateSession leaves the latest text alone, so it is blanked
        // separately. The latest send time is not changed.
        updateSession(context, sessionType, sessionId, message, 0, true);
        if (message == null) {
            getWritableDatabase().update("t_session", values("latest_message", ""), SESSION_WHERE,
                    sessionKey(sessionType, sessionId));
        }
    }

    /**
     * Marks the messages with column = value read and clears the unread counts of their session.
     */
    private void markRead(String table, String column, String value, int sessionType) {
        // Only rows still unread are updated. The session is found by the same value, so for a
        // group it is the group id string.
        getWritableDatabase().update(table, values("read", 1), "user_identity=? and " + column + "=? and read=0",
                new String[] { me(), value });
        getWritableDatabase().update("t_session", values("online_unread_count", 0, "offline_unread_count", 0), SESSION_WHERE,
                sessionKey(sessionType, value));
    }

    private void saveGroupMessageList(Context context, List<ChatMessage> messages, int sendStatus, boolean showSession) {
        // An empty list returns before a transaction starts, so no session is touched.
        if (messages.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int unread = 0;
            ChatMessage latest = null;
            for (ChatMessage message : messages) {
                ContentValues row = messageValues(message, sendStatus, "group_id", message.groupId, "message_id",
                        message.messageId, "sender", message.senderIdentity, "sender_user_id", message.userId, "sender_type",
                        message.userType, "sender_image", message.senderImage, "sender_nick_name", message.senderNickName,
                        "sender_tour_status", message.senderTourStatus);
                // A duplicate key (identity, group, msg_key) is skipped for unread and latest, but
                // it still backfills a server id that arrived later.
                if (db.insertWithOnConflict("t_message", null, row, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                    if (message.messageId > 0) {
                        updateGroupMessage(message.groupId, message.msgKey, values("message_id", message.messageId));
                    }
                    continue;
                }
                unread += message.isRead ? 0 : 1;
                // With ">=", among equal send times the later message in the list becomes the
                // latest.
                if (latest == null || message.sendTime >= latest.sendTime) {
                    latest = message;
                }
            }
            if (latest != null) {
                // One session update per call, using the latest message's group id.
                // saveGroupMessagesByGroup passes each group's list separately.
                updateSession(context, 0, str(latest.groupId), latest, unread, showSession);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void updateGroupMessage(long groupId, String msgKey, ContentValues values) {
        updateByKey("t_message", "group_id", str(groupId), msgKey, values);
    }

    private int updateByKey(String table, String column, String value, String msgKey, ContentValues values) {
        // Returns the number of rows changed. updatePrivateMessageSendStatus uses 0 to park a
        // status early.
        return getWritableDatabase().update(table, values, "user_identity=? and " + column + "=? and msg_key=?",
                new String[] { me(), value, msgKey });
    }

    private void updateByTime(String table, String column, String value, long sendTime, ContentValues values) {
        getWritableDatabase().update(table, values, "user_identity=? and " + column + "=? and msg_send_time=?",
                new String[] { me(), value, str(sendTime) });
    }

    /**
     * The columns every message table has, the user's identity and the extra pairs.
     */
    private static ContentValues messageValues(ChatMessage message, int sendStatus, Object... extra) {
        // A null local path is stored as "", matching the column default. Extra pairs are added
        // last, so they override the common columns.
        ContentValues row = values("user_identity", me(), "msg_key", message.msgKey, "msg_send_time", message.sendTime,
                "msg_type", message.messageType, "read", message.isRead ? 1 : 0, "content", message.content, "status",
                sendStatus, "local_path", message.localPath == null ? "" : message.localPath, "duration", message.duration);
        row.putAll(values(extra));
        return row;
    }

    private static ContentValues consultValues(ChatMessage message, int sendStatus) {
        // source_from defaults to 0 here. saveConsultHistoryMessages overrides it afterwards.
        return messageValues(message, sendStatus, "service_session_id", message.serviceSessionId, "sender_user_id",
                message.userId, "source_from", 0, "sender_avatar", message.senderImage, "sender_nickname",
                message.senderNickName);
    }

    private void saveInterestGroup(InterestGroupInfo info) {
        // The four counts are joined in the order loadGroupInfo splits them. For example,
        // 40,5,10,25 reads back as online 40, planning 5, playing 10, back 25.
        saveGroup(info.groupId, 2, info.groupName, info.imageUrl, values("jpush_tag", info.jpushTag, "group_description",
                info.groupDescription, "member_type_counts", info.userCount + "," + info.waitTourMemberCount + ","
                        + info.onTourMemberCount + "," + info.beenTourMemberCount, "is_interest_group", 1, "extend_link",
                info.extendLinkUrl, "interest_type", info.interestType, "show_tour_status", info.showTravelStatus ? 1 : 0,
                "last_message_content", info.lastMessageContent, "is_support_xmpp", info.isSupportXmpp ? 1 : 0),
                values("join_time", info.joinTime, "is_cared", info.isCared ? 1 : 0, "offline_unread", info.unreadCount),
                info.unreadCount);
    }

    /**
     * Stores the group, the user's relation to it and its session with offlineUnread unread
     * messages from the server.
     */
    private void saveGroup(long groupId, int groupType, String name, String image, ContentValues group,
            ContentValues relation, int offlineUnread) {
        String id = str(groupId);
        // The id, type, name and image are added to the caller's group values, so every group type
        // writes them the same way.
        group.putAll(values("group_id", groupId, "group_type", groupType, "group_name", name, "group_image", image));
        upsert("t_group", group, "group_id=?", id);
        relation.putAll(values("user_identity", me(), "group_id", groupId));
        // The relation is keyed by me() and the group, so the shared t_group row is tied to the
        // current user only here.
        upsert("t_relation", relation, "user_identity=? and group_id=?", me(), id);
        // The context can be null here because constructDisplayLatestMessage is called only when
        // there is a latest message. show is false, so a hidden session stays hidden.
        updateSession(null, 0, id, null, 0, false);
        // Reopens the session (group_closed 0) and sets its offline count from the server,
        // overwriting the previous value.
        getWritableDatabase().update("t_session", values("session_title", name, "session_image", image, "group_type",
                groupType, "group_closed", 0, "offline_unread_count", offlineUnread), SESSION_WHERE, sessionKey(0, id));
    }

    private ArrayList<GroupMemberInfo> loadMembers(String where, String limit, String... args) {
        ArrayList<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();
        // Members are ordered by join_time text. A null limit returns all matching rows.
        Cursor c = getReadableDatabase().query("t_group_contact", null, where, args, null, null, "join_time", limit);
        while (c.moveToNext()) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.nickName = string(c, "contact_nick_name");
            member.avatar = string(c, "contact_image");
            member.identity = string(c, "contact_identity");
            member.userType = c.getInt(c.getColumnIndex("contact_type"));
            member.joinTime = string(c, "join_time");
            member.joinType = c.getInt(c.getColumnIndex("join_type"));
            member.sex = c.getInt(c.getColumnIndex("sex"));
            member.birthday = string(c, "birthday");
            member.marry = c.getInt(c.getColumnIndex("marry"));
            member.signature = string(c, "signature");
            member.places = string(c, "places");
            member.age = c.getInt(c.getColumnIndex("age"));
            member.sign = string(c, "sign");
            member.largeAvatar = string(c, "contact_big_image");
            member.provinceAndCity = string(c, "contact_city");
            member.userId = c.getLong(c.getColumnIndex("user_id"));
            members.add(member);
        }
        c.close();
        return members;
    }

    /**
     * The count newest messages of the identity matching where and sent before before, oldest
     * first.
     */
    private List<ChatMessageWrapper> loadMessages(String table, String where, Object value, long before, int count,
            int chatType) {
        List<ChatMessageWrapper> wrappers = new ArrayList<ChatMessageWrapper>();
        // The strict "<" keeps the boundary message from appearing on the next page. Ties on send
        // time are broken by rowid, newest first, and the limit takes count rows.
        Cursor c = getReadableDatabase().query(table, null, "user_identity=? and " + where + " and msg_send_time<?",
                new String[] { me(), String.valueOf(value), str(before) }, null, null, "msg_send_time desc, rowid desc",
                String.valueOf(count));
        while (c.moveToNext()) {
            ChatMessage message = new ChatMessage();
            message.chatType = chatType;
            message.msgKey = string(c, "msg_key");
            message.sendTime = c.getLong(c.getColumnIndex("msg_send_time"));
            message.messageType = c.getInt(c.getColumnIndex("msg_type"));
            message.isRead = c.getInt(c.getColumnIndex("read")) == 1;
            message.content = string(c, "content");
            message.localPath = string(c, "local_path");
            message.duration = c.getInt(c.getColumnIndex("duration"));
            ChatMessageWrapper wrapper = new ChatMessageWrapper();
            wrapper.msg = message;
            wrapper.sendStatus = c.getInt(c.getColumnIndex("status"));
            // Each message table has different columns. Group messages are self-sent when the
            // sender equals me(), private messages when the sender is not the contact, and consult
            // messages as isSelfSend decides.
            if (chatType == 0) {
                message.groupId = c.getLong(c.getColumnIndex("group_id"));
                message.messageId = c.getLong(c.getColumnIndex("message_id"));
                message.senderIdentity = string(c, "sender");
                message.userId = c.getLong(c.getColumnIndex("sender_user_id"));
                message.userType = c.getInt(c.getColumnIndex("sender_type"));
                message.senderImage = string(c, "sender_image");
                message.senderNickName = string(c, "sender_nick_name");
                message.senderTourStatus = string(c, "sender_tour_status");
                wrapper.selfSend = me().equals(message.senderIdentity);
            } else if (chatType == 2) {
                String contact = string(c, "contact_jid");
                message.senderIdentity = string(c, "sender_jid");
                wrapper.selfSend = !SmackUtil.isSamePerson(message.senderIdentity, contact);
                // toJID is set only on the user's own private messages, pointing at the contact.
                message.toJID = wrapper.selfSend ? contact : null;
                message.userId = wrapper.selfSend ? ChatSessionStore.getUserId() : CommonUtils.getUserIdFromJID(contact);
            } else {
                message.serviceSessionId = string(c, "service_session_id");
                message.userId = c.getLong(c.getColumnIndex("sender_user_id"));
                message.senderImage = string(c, "sender_avatar");
                message.senderNickName = string(c, "sender_nickname");
                wrapper.selfSend = message.isSelfSend();
            }
            // Rows are read newest first and each is inserted at index 0, so the list comes out
            // oldest first.
            wrappers.add(0, wrapper);
        }
        c.close();
        return wrappers;
    }

    /**
     * The image messages (type 1) with column = value, oldest first. senderNickname names the
     * other party where the table holds no sender names; the user's own are named after the user.
     */
    private List<ChatPictureInfo> loadPictures(String table, String column, String value, String senderNickname) {
        List<ChatPictureInfo> pictures = new ArrayList<ChatPictureInfo>();
        // Only image messages (type 1) are returned, ascending by send time with rowid as the
        // tiebreak.
        Cursor c = getReadableDatabase().query(table, null, "user_identity=? and " + column + "=? and msg_type=1",
                new String[] { me(), value }, null, null, "msg_send_time, rowid");
        // t_message names senders in sender_nick_name and t_message_consult in sender_nickname.
        // t_message_private has neither, so it gets -1 and the fallback name.
        int nameColumn = c.getColumnIndex(table.equals("t_message") ? "sender_nick_name" : "sender_nickname");
        GroupMemberInfo me = ChatSessionStore.getChatUserInfo();
        while (c.moveToNext()) {
            ChatPictureInfo picture = new ChatPictureInfo();
            picture.msgKey = string(c, "msg_key");
            picture.sendTime = c.getLong(c.getColumnIndex("msg_send_time"));
            picture.localPath = string(c, "local_path");
            picture.remotePath = string(c, "content");
            picture.senderNickname = nameColumn == -1 ? senderNickname : c.getString(nameColumn);
            // For private pictures, a sender who is not the contact is the user, so the user's own
            // nickname replaces the contact's.
            if (nameColumn == -1 && me != null && !SmackUtil.isSamePerson(string(c, "sender_jid"), value)) {
                picture.senderNickname = me.nickName;
            }
            // position is the picture's index in the returned list.
            picture.position = pictures.size();
            pictures.add(picture);
        }
        c.close();
        return pictures;
    }
}
