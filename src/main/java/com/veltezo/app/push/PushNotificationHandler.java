/*
 * Turns the JSON extras of a push notification into app actions, and parsePushInfo returning null
 * stops both entry points without any effect. On arrival the notification is stored, and for
 * C:title urls (infoType 5) the server's unread count is cached per user and a chat count refresh
 * is requested. On opening, a click may be reported through the listener and the stored
 * notification is marked read. The jpUrl string then picks the screen: a group-chat link first,
 * then the exact C:pa link, then a choice by productId and pushId, with parsePushUrl mapping each
 * url prefix to an infoType from 1 to 5.
 */
package com.veltezo.app.push;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.model.entity.push.PushUrlInfo;
import com.veltezo.app.protocol.AdvertiseH5Launcher;
import com.veltezo.app.utils.GroupChatUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.utils.ChatUtil;

/**
 * Push notification received handler.
 *
 */
public class PushNotificationHandler {
    private static final String logTag = PushNotificationHandler.class.getSimpleName();

    /**
     * Handle notification when it was receive from jiguang push service
     * @param context application context
     * @param pushExtras extras of notification
     */
    public static void handleNotificationReceived(Context context, String pushExtras) {
        PushInfo pushInfo = parsePushInfo(pushExtras);
        if (pushInfo == null) {
            return;
        }

        // save message to database
        GroupChatUtil.saveNotificationToDB(context, pushInfo, true);

        // update unread message count from server
        PushUrlInfo pushUrlInfo = parsePushUrl(pushInfo.jpUrl);
        // parsePushUrl always returns an object, even for a null or empty jpUrl, so this read
        // needs no null check. infoType is 5 only for urls shaped like C:title=...###type=...,
        // which the log treats as chat offline messages.
        if (pushUrlInfo.infoType == 5) {
            LogUtils.d(logTag, "received notification is chat offline message, unread count is {}", pushInfo.totalUnreadCount);

            // A count of -1 is skipped. Any other value, including 0, overwrites the stored count
            // under a key suffixed with the current user id before the refresh is requested.
            if (pushInfo.totalUnreadCount != -1) {
                SharedPreferenceUtils.setSharedPreferences("unread_count_from_server" + AppConfig.getUserId(), pushInfo.totalUnreadCount, context);
                GroupChatUtil.notifyRequireChatCount(context);
            }
        }
    }

    /**
     * Handle user open jiguang notification
     * @param context context of application
     * @param pushExtras extras of notification
     * @param listener statistics listener
     */
    public static void handleNotificationOpened(Context context, String pushExtras, PushStatisticsListener listener) {
        PushInfo pushInfo = parsePushInfo(pushExtras);
        if (pushInfo == null) {
            return;
        }

        // report push click statistics
        if (pushInfo.pushId > 0 && !StringUtil.isNullOrEmpty(pushInfo.jpUrl) && listener != null) {
            listener.reportPushStatistics(context, AppConfig.getToken(), pushInfo.pushId, pushInfo.productId);
        }

        // save notification and mark it as read
        GroupChatUtil.saveNotificationToDB(context, pushInfo, false);
        GroupChatUtil.updateDBNotificationToRead(context, pushInfo);

        // Handlers are tried in order and each returns true once it has navigated. A group chat
        // link therefore wins over the C:pa link, and productId and pushId decide only when
        // neither matched.
        boolean handledOpenNotification = handleGroupChatNotification(context, pushInfo);
        if (!handledOpenNotification) {
            handledOpenNotification = handleHomePage(context, pushInfo);
            if (!handledOpenNotification) {
                // The specific branches need exactly one of productId and pushId to be non-zero;
                // when both are zero or both are set, the final else opens the home page.
                if (pushInfo.productId != 0 && pushInfo.pushId == 0) {
                    // handle product notification jump logic
                    parsePushUrl(pushInfo.jpUrl);
                    ChatUtil.jumpToHomePage(context);
                } else if (pushInfo.productId == 0 && pushInfo.pushId != 0) {
                    // Urls starting with N:skipType, T or F go to the home page without being
                    // parsed.
                    if (!StringUtil.isNullOrEmpty(pushInfo.jpUrl) && pushInfo.jpUrl.startsWith("N:skipType")) {
                        ChatUtil.jumpToHomePage(context);
                    } else if (!StringUtil.isNullOrEmpty(pushInfo.jpUrl) && pushInfo.jpUrl.startsWith("T")) {
                        ChatUtil.jumpToHomePage(context);
                    } else if (!StringUtil.isNullOrEmpty(pushInfo.jpUrl) && pushInfo.jpUrl.startsWith("F")) {
                        ChatUtil.jumpToHomePage(context);
                    } else {
                        // handle common notification jump logic
                        PushUrlInfo pushUrlInfo = parsePushUrl(pushInfo.jpUrl);
                        // Types come from parsePushUrl: 1 for H urls, 2 for L, 3 for P, 4 for
                        // O:oid= and 5 for C:title. Only 1 and 5 open a specific screen, and
                        // unrecognised or malformed urls keep whatever infoType PushUrlInfo starts
                        // with.
                        switch (pushUrlInfo.infoType) {
                            // advertisement H5 url
                            case 1:
                                AdvertiseH5Launcher.openAdvertiseH5(context, pushUrlInfo.title, pushUrlInfo.url);
                                break;
                            case 2:
                                ChatUtil.jumpToHomePage(context);
                                break;
                            case 3:
                                ChatUtil.jumpToHomePage(context);
                                break;
                            case 4:
                                ChatUtil.jumpToHomePage(context);
                                break;
                            // jump to group chat main page
                            case 5:
                                GroupChatUtil.jumpToGroupChatMainActivity(context, true);
                                break;
                            default:
                                openHomePage(context);
                                break;
                        }
                    }
                } else {
                    openHomePage(context);
                }
            }
        }
    }

    /**
     * Opens the group chat for urls shaped like C:group###g=12###m=7, where the text after "=" in
     * the second and third segments gives group id 12 and message id 7. It returns true only for a
     * non-zero group id, so a zero id makes the caller try the next handler. A segment that does
     * not split into exactly two parts on "=" keeps the default, 0 for the group and -1 for the
     * message.
     */
    private static boolean handleGroupChatNotification(Context context, PushInfo pushInfo) {
        boolean handledGroupChatNotification = false;
        int groupId = 0;
        String[] extras = null;
        if (pushInfo != null && !StringUtil.isNullOrEmpty(pushInfo.jpUrl) && pushInfo.jpUrl.startsWith("C:group")) {
            extras = pushInfo.jpUrl.split("###");
            // With fewer than three segments the url is not handled here, even though it starts
            // with C:group.
            if (extras.length >= 3) {
                if (extras[1] != null) {
                    String[] groupIdExtra = extras[1].split("=");
                    if (groupIdExtra.length == 2) {
                        groupId = NumberUtil.getInteger(groupIdExtra[1], 0);
                    }
                }
                int messageId = -1;
                if (extras[2] != null) {
                    String[] messageIdExtra = extras[2].split("=");
                    if (messageIdExtra.length == 2) {
                        messageId = NumberUtil.getInteger(messageIdExtra[1], -1);
                    }
                }
                if (groupId != 0) {
                    handledGroupChatNotification = true;
                    GroupChatUtil.jumpToGroupChattingActivity(context, groupId, messageId, true);
                }
            }
        }
        return handledGroupChatNotification;
    }

    /**
     * Matches only the exact url C:pa after surrounding whitespace is trimmed, so C:pa with
     * anything appended falls through to the productId and pushId checks.
     */
    private static boolean handleHomePage(Context context, PushInfo pushInfo) {
        boolean handledHomePage = false;
        if (pushInfo != null && !StringUtil.isNullOrEmpty(pushInfo.jpUrl) && pushInfo.jpUrl.trim().equals("C:pa")) {
            // jump to home page
            handledHomePage = true;
            ChatUtil.jumpToHomePage(context);
        }
        return handledHomePage;
    }

    /**
     * Get push info information from jiguang notification data.
     * @param pxtrasData extras parameters
     * @return decoded info object
     */
    private static PushInfo parsePushInfo(String pxtrasData) {
        PushInfo pushInfo = null;
        try {
            // Only RuntimeException is caught, so a malformed extras string logs a warning and
            // yields null, which both entry points treat as nothing to do.
            pushInfo = JsonUtils.decode(pxtrasData, PushInfo.class);
        }
        catch (RuntimeException ex) {
            LogUtils.w(logTag, "Unable to parse push info from notification extra.", ex);
        }

        return pushInfo;
    }

    /**
     * Fills a new PushUrlInfo from a trimmed, prefixed url, testing the prefixes in the order H,
     * P, L, O:oid=, C. infoType is set only after every required part has been found, so a url
     * that only partly matches keeps its initial type; a null or empty url returns the object
     * untouched.
     */
    private static PushUrlInfo parsePushUrl(String jpPushUrl) {
        PushUrlInfo pushUrlInfo = new PushUrlInfo();
        if (StringUtil.isNullOrEmpty(jpPushUrl)) {
            return pushUrlInfo;
        }

        jpPushUrl = jpPushUrl.trim();
        try {
            if (jpPushUrl.startsWith("H")) {
                // H:t=title###url
                String[] extras = jpPushUrl.split("###");
                if (extras.length >= 2 && !StringUtil.isNullOrEmpty(extras[0]) && !StringUtil.isNullOrEmpty(extras[1])) {
                    pushUrlInfo.url = extras[1];
                    // For H:t=Sale###page the ### split gives url page, and splitting H:t=Sale on
                    // H:t= gives an empty string and Sale, so the title is Sale. With nothing
                    // after H:t= the title stays unset, but the type is still 1.
                    extras = extras[0].split("H:t=");
                    if (extras.length >= 2 && !StringUtil.isNullOrEmpty(extras[1])) {
                        pushUrlInfo.title = extras[1];
                    }

                    pushUrlInfo.infoType = 1;
                }
            } else if (jpPushUrl.startsWith("P")) {
                String[] extras;
                // P:id=id###t=type
                extras = jpPushUrl.split("###t=");
                if (extras.length >= 2 && !StringUtil.isNullOrEmpty(extras[0]) && !StringUtil.isNullOrEmpty(extras[1])) {
                    String[] idExtras = extras[0].split("P:id=");
                    if (idExtras.length >= 2 && !StringUtil.isNullOrEmpty(idExtras[1])) {
                        pushUrlInfo.pType = NumberUtil.getInteger(extras[1]);
                        pushUrlInfo.pId = NumberUtil.getInteger(idExtras[1]);

                        pushUrlInfo.infoType = 3;
                    }
                }
            } else if (jpPushUrl.startsWith("L")) {
                // L:id=id
                String[] extras = jpPushUrl.split("L:id=");
                if (extras.length >= 2 && !StringUtil.isNullOrEmpty(extras[1])) {
                    pushUrlInfo.pId = NumberUtil.getInteger(extras[1]);
                    pushUrlInfo.infoType = 2;
                }
            } else if (jpPushUrl.startsWith("O:oid=")) {
                // O:oid=oid###key=pId###key=pType
                String[] extras = jpPushUrl.split("###");
                if (extras.length >= 3 && !StringUtil.isNullOrEmpty(extras[0]) && !StringUtil.isNullOrEmpty(extras[1]) && !StringUtil.isNullOrEmpty(extras[2])) {
                    String[] productIdExtras = extras[0].split("=");
                    String[] orderIdExtras = extras[1].split("=");
                    String[] consumerIdExtras = extras[2].split("=");
                    if (productIdExtras.length > 1 && orderIdExtras.length > 1 && consumerIdExtras.length > 1 &&
                            !StringUtil.isNullOrEmpty(productIdExtras[1]) && !StringUtil.isNullOrEmpty(orderIdExtras[1]) && !StringUtil.isNullOrEmpty(consumerIdExtras[1])) {
                        pushUrlInfo.oid = NumberUtil.getInteger(productIdExtras[1]);
                        pushUrlInfo.pId = NumberUtil.getInteger(orderIdExtras[1]);
                        pushUrlInfo.pType = NumberUtil.getInteger(consumerIdExtras[1]);
                        pushUrlInfo.infoType = 4;
                    }
                }
            } else if (jpPushUrl.startsWith("C")) {
                // C:title=title###type=type
                String[] extras = jpPushUrl.split("###type=");
                if (extras.length >= 2 && !StringUtil.isNullOrEmpty(extras[0]) && !StringUtil.isNullOrEmpty(extras[1])) {
                    String[] titleExtras = extras[0].split("C:title=");
                    if (titleExtras.length >= 2 && !StringUtil.isNullOrEmpty(titleExtras[1])) {
                        pushUrlInfo.pType = NumberUtil.getInteger(extras[1], 0);
                        pushUrlInfo.title = titleExtras[1];
                        pushUrlInfo.infoType = 5;
                    }
                }
            }
        } catch (NumberFormatException e) {
            // malformed numbers leave the info partially filled
        }

        return pushUrlInfo;
    }

    /**
     * Go to the application's main activity
     *
     * @param context
     */
    public static void openHomePage(Context context) {
        ChatUtil.jumpToHomePage(context);
    }
}
