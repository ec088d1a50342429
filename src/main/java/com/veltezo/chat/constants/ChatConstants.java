/*
 * Holds the chat module's shared constants: server URLs, preference key names, two 4x5 color
 * matrices and a default limit. Each URL is built once, when the class is first initialized, from
 * what ChatSessionStore.getChatServer() or AppConfigLib.getAppServerStatic() return at that
 * moment. In shrinkMatrix each RGB channel becomes value*0.25+96, so 0 maps to 96 and 200 to 146,
 * and alpha is kept. identityMatrix leaves every channel unchanged.
 */
package com.veltezo.chat.constants;

import com.veltezo.app.AppConfigLib;
import com.veltezo.chat.state.ChatSessionStore;

public final class ChatConstants {

    /**
     * The chat server must already be set in ChatSessionStore when this class is first touched,
     * because changing the server later does not rebuild these strings.
     */
    public static final String sendMediaMessageUrl = "http://" + ChatSessionStore.getChatServer() + "/iapi/appserver/view/sendMediaMessage";
    public static final String chatMessageResourceUrl = "http://" + ChatSessionStore.getChatServer() + "/iapi/appserver/view/chatMessageResource";
    public static final String orderListUrl = "http://" + AppConfigLib.getAppServerStatic() + "/m2015/chat/orderList";
    /**
     * The query string ends at "deviceId=", so callers append the device identifier directly.
     */
    public static final String flightChangeNoticeUrl = "http://" + AppConfigLib.getAppServerStatic() + "/m2015/flight/flightChangeNotice?deviceId=";
    public static final String orderHelperUrl = "http://" + AppConfigLib.getAppServerStatic() + "/m2015/chat/orderHelper";
    public static final String appPushType2Url = "http://" + AppConfigLib.getAppServerStatic() + "/m2015/user/appPush?push_type=2";
    public static final String appPushType1Url = "http://" + AppConfigLib.getAppServerStatic() + "/m2015/user/appPush?push_type=1";
    public static String travelRecordPromptedPref = "pref_travel_record_prompted";
    public static String chatWelcomeDialogShownPref = "pref_chat_welcome_dialog_shown";
    public static String phraseLastUpdateTimePrefix = "phrase_last_update_time_";
    public static String recentContactHintPref = "recent_contact_hint";
    public static String consultSessionIdPref = "pref_consult_session_id";
    public static String globalUserIdentityPref = "global_user_identity";
    public static String cardInfoLoadErrorPref = "card_info_load_error";


    // 颜色矩阵：RGB各通道缩放为0.25并加上96，alpha不变
    public static float[] shrinkMatrix = {
        0.25f, 0f, 0f, 0f, 96f,
        0f, 0.25f, 0f, 0f, 96f,
        0f, 0f, 0.25f, 0f, 96f,
        0f, 0f, 0f, 1f, 0
    };

    // 单位颜色矩阵：颜色保持不变
    public static float[] identityMatrix = {
        1f, 0f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f, 0f,
        0f, 0f, 1f, 0f, 0f,
        0f, 0f, 0f, 1f, 0
    };

    public static int defaultLimit = 500;
}
