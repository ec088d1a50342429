/*
 * Holds every chat endpoint as a constant that pairs a relative path with an HTTP method and an
 * absolute URL. Each constant is made in one chain: create stores the path and method, an optional
 * marker call sets the schema flags, and buildUrl joins scheme, server host, prefix and path into
 * mUrl. Because buildUrl reads the flags when it runs, the marker must come before it in the
 * chain. The host is read from AppConfigLib when the class initialises. getUrl returns that cached
 * string, except in debug mode, where it rebuilds the URL on every call.
 */
package com.veltezo.chat.constants;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.common.http.webservice.HttpMethod;

/**
 * The endpoints of the chat servers. Old-schema paths go to the chat server under
 * /iapi/appserver/view, as ChatConstants' upload URLs do; new-schema paths go to the chat server
 * under /api, or as they are to the Java chat server.
 */
public final class ChatUrls extends UrlFactory {

    /**
     * Whether the endpoint is on the Java chat server.
     */
    private boolean javaChatServer = false;

    // groups and group messages (chat server, old schema)
    public static final ChatUrls USER_IDENTITY = create("/userIdentity", HttpMethod.GET).buildUrl();
    /**
     * Like USER_IDENTITY above, these constants skip both marker calls, so buildUrl takes its last
     * branch while mIsNewSchema is unset. For example, GROUP_MEMBER becomes scheme + chat server +
     * "/iapi/appserver/view/groupMember".
     */
    public static final ChatUrls GROUP_MEMBER = create("/groupMember", HttpMethod.GET).buildUrl();
    public static final ChatUrls MESSAGE_HISTORY = create("/messageHistory", HttpMethod.GET).buildUrl();
    /**
     * SEND_MESSAGE_URL and SEND_MESSAGE are separate endpoints with different paths, both POST, so
     * callers must pick the one their request body matches.
     */
    public static final ChatUrls SEND_MESSAGE_URL = create("/sendMessage", HttpMethod.POST).buildUrl();
    public static final ChatUrls SEND_MESSAGE = create("/sendTypedMessage", HttpMethod.POST).buildUrl();
    public static final ChatUrls HEART_BEAT_URL = create("/heartBeat", HttpMethod.GET).buildUrl();
    public static final ChatUrls INTEREST_MEMBER = create("/interestGroupMember", HttpMethod.GET).buildUrl();
    public static final ChatUrls QUIT_INTEREST_GROUP = create("/quitInterestGroup", HttpMethod.POST).buildUrl();
    public static final ChatUrls MODIFY_TOUR_STATUS = create("/modifyTourStatus", HttpMethod.POST).buildUrl();
    public static final ChatUrls SEND_SWITCH_CHANGE = create("/switchChange", HttpMethod.POST).buildUrl();
    public static final ChatUrls NOTIFICATION_LIST_URL = create("/notificationList", HttpMethod.GET).buildUrl();
    public static final ChatUrls NOTIFICATION_OPTION_URL = create("/notificationOption", HttpMethod.POST).buildUrl();
    public static final ChatUrls ORDER_ASSISTANT_MESSAGE = create("/orderAssistantMessage", HttpMethod.GET).buildUrl();

    // groups, contacts, cards and notices (chat server, new schema)
    public static final ChatUrls USER_GROUP = create("/chat/group/list", HttpMethod.POST).markAsNewSchema().buildUrl();
    /**
     * markAsNewSchema runs before buildUrl, so these paths take the "/api" prefix. For example,
     * CLOSED_GROUP becomes scheme + chat server + "/api/chat/group/closed".
     */
    public static final ChatUrls CLOSED_GROUP = create("/chat/group/closed", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls NORMAL_GROUP_INFO = create("/chat/group/info", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls QUIT_NORMAL_GROUP_URL = create("/chat/group/quit", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls ENTOURAGE_GROUP_MEMBER_URL = create("/chat/group/entourageMember", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls JOIN_INTEREST_GROUP = create("/chat/group/joinInterest", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls ADD_RECENT_CONTACT = create("/chat/contact/add", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls RECENT_CONTACT = create("/chat/contact/info", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls RECENT_CONTACTS = create("/chat/contact/list", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls DELETE_CONTACT_URL = create("/chat/contact/delete", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls CHECK_RESUME_PRIVATE_CONTACT_URL = create("/chat/contact/check", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls PRIVATE_COMPLAIN_URL = create("/chat/contact/complain", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls SEND_PRIVATE_SWITCH_CHANGE = create("/chat/contact/switch", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls PHRASE = create("/chat/phrase/list", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls SESSION_ID_URL = create("/chat/session", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls POST_ERROR_URL = create("/chat/error/report", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls SEARCH_BY_ID_URL = create("/chat/product/search", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls PRODUCT_CARD_INFO_URL = create("/chat/card/product", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls ORDER_CARD_INFO_URL = create("/chat/card/order", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls SYS_NOTICE_STATUS = create("/chat/notice/status", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls UPDATE_ANGLE_MARK = create("/chat/notice/angleMark", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls EXIT_NOTIFICATION_URL = create("/chat/notice/exit", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls ASSISTANT_MESSAGE_BY_ID = create("/chat/assistant/byId", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls ASSISTANT_MESSAGE_BY_TOKEN = create("/chat/assistant/byToken", HttpMethod.POST).markAsNewSchema().buildUrl();
    public static final ChatUrls INTERACT_MESSAGE = create("/chat/assistant/interact", HttpMethod.GET).markAsNewSchema().buildUrl();
    public static final ChatUrls JOURNEY_ASSISTANT_MESSAGE = create("/chat/assistant/journey", HttpMethod.GET).markAsNewSchema().buildUrl();

    // customer service and FAQ (Java chat server, new schema)
    public static final ChatUrls SERVICE_SESSION_ID = create("/consult/session", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    /**
     * markAsJavaChatServer sets javaChatServer, which buildUrl checks first, so these paths go to
     * the Java chat server host with no prefix. For example, CONSULT_ALLOC becomes scheme + Java
     * chat server + "/consult/alloc". mIsNewSchema is set too, but that branch never reads it.
     */
    public static final ChatUrls CONSULT_ALLOC = create("/consult/alloc", HttpMethod.POST).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_ALLOC_SECONDARY = create("/consult/alloc/secondary", HttpMethod.POST).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_ALLOC_V3 = create("/consult/alloc/v3", HttpMethod.POST).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_ACTION_INFO = create("/consult/actionInfo", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_SERVICE_INFO = create("/consult/serviceInfo", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls MULTI_WINDOW_CONSULT_INFO_URL = create("/consult/multiWindow", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_CATEGORY = create("/consult/category", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_HISTORY_MESSAGE_URL = create("/consult/history", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_EVALUATION_URL = create("/consult/evaluation", HttpMethod.POST).markAsJavaChatServer().buildUrl();
    public static final ChatUrls CONSULT_FEEDBACK_URL = create("/consult/feedback", HttpMethod.POST).markAsJavaChatServer().buildUrl();
    public static final ChatUrls JUDGE_CONSULT_ENTRANCE = create("/consult/entrance", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls TOP3_CONSULT_ORDER_LIST = create("/consult/order/top3", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls GROUP_CHAT_ORDER_LIST_URL = create("/consult/order/list", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_HELP_CENTER_URL = create("/faq/helpCenter", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_PRIMARY_CATEGORY_URL = create("/faq/category/primary", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_SECONDARY_CATEGORY_URL = create("/faq/category/secondary", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_CATEGORY_ID = create("/faq/category/byProductType", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_QUESTION_LIST_URL = create("/faq/question/list", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_ANSWER_URL = create("/faq/answer", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_GET_ANSWER_EVALUATION_URL = create("/faq/answer/evaluation", HttpMethod.GET).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_ANSWER_EVALUATION_URL = create("/faq/answer/evaluate", HttpMethod.POST).markAsJavaChatServer().buildUrl();
    public static final ChatUrls FAQ_KEYWORD_SEARCH_URL = create("/faq/search", HttpMethod.GET).markAsJavaChatServer().buildUrl();

    /**
     * The constructor is private and only create calls it, so the endpoint set is fixed to the
     * constants above. mUrl stays unset until buildUrl runs in the same chain.
     */
    private ChatUrls(HttpMethod method, String path) {
        mRelativePath = path;
        mHttpMethod = method;
    }

    /**
     * In debug mode the URL is rebuilt on each call, so changed server settings apply, as
     * ApiEndpoint does.
     */
    @Override
    public final String getUrl() {
        // Outside debug mode the URL built at class initialisation is returned as it is, so a
        // server host changed later in a release build is not picked up.
        if (AppConfigLib.isDebugMode()) {
            buildUrl();
        }
        return mUrl;
    }

    /**
     * create takes the path first and the method second, the reverse of the constructor's
     * parameter order, and swaps them when it passes them on.
     */
    private static ChatUrls create(String relativePath, HttpMethod httpMethod) {
        return new ChatUrls(httpMethod, relativePath);
    }

    /**
     * Returns this so it can sit between create and buildUrl in a constant's chain. Setting the
     * flag after buildUrl would leave mUrl with the old prefix until a debug-mode rebuild.
     */
    private ChatUrls markAsNewSchema() {
        mIsNewSchema = true;
        return this;
    }

    /**
     * Sets both flags. Only javaChatServer changes the URL that buildUrl produces, since its
     * branch is tested before mIsNewSchema.
     */
    private ChatUrls markAsJavaChatServer() {
        javaChatServer = true;
        mIsNewSchema = true;
        return this;
    }

    /**
     * Returns this so a static field can store the built object directly. getUrl also calls it to
     * refresh mUrl in debug mode.
     */
    private ChatUrls buildUrl() {
        // mIsNewSchema and mIsHttps come from UrlFactory; mIsHttps alone picks the scheme, so the
        // same path can become either an http or an https URL.
        StringBuilder urlBuilder = new StringBuilder(mIsHttps ? "https://" : "http://");
        // The branches are tested in this order, so a Java chat server endpoint never gets the
        // "/api" prefix even though its new-schema flag is set.
        if (javaChatServer) {
            urlBuilder.append(AppConfigLib.getJavaChatServer()).append(mRelativePath);
        } else if (mIsNewSchema) {
            // New schema on the regular chat server: host + "/api" + path, for example
            // ".../api/chat/contact/list".
            urlBuilder.append(AppConfigLib.getChatServer()).append("/api").append(mRelativePath);
        } else {
            // Old schema: host + "/iapi/appserver/view" + path, the same prefix the class comment
            // gives for ChatConstants' upload URLs.
            urlBuilder.append(AppConfigLib.getChatServer()).append("/iapi/appserver/view").append(mRelativePath);
        }
        // mUrl is overwritten as a whole, so a rebuild in getUrl fully replaces the earlier URL.
        mUrl = urlBuilder.toString();
        return this;
    }
}
