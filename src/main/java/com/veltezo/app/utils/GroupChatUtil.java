package com.veltezo.app.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.activity.LoginActivity;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.protocol.AdvertiseH5Launcher;
import com.veltezo.chat.activity.ConsultChattingActivity;
import com.veltezo.chat.activity.ConsultFAQActivity;
import com.veltezo.chat.activity.EntourageGroupChattingActivity;
import com.veltezo.chat.activity.GroupChatMainActivity;
import com.veltezo.chat.activity.InterestGroupChattingActivity;
import com.veltezo.chat.activity.NormalGroupChattingActivity;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.utils.ChatUtil;

/**
 * utilities for group chat
 */
public class GroupChatUtil {

    private static final String TAG = GroupChatUtil.class.getSimpleName();

    /**
     * start GroupChatService
     *
     * @param context the activity context
     * @param action  the service's action
     */
    public static void startChatService(Context context, String action) {
        // With a null context or an empty action, nothing is started.
        if (context == null || StringUtil.isNullOrEmpty(action)) {
            return;
        }
        Intent intent = new Intent(context, GroupChatService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * jump to login view
     *
     * @param context the activity context
     */
    public static void jumpToLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing login screen forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires NEW_TASK, otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * jump to GroupChatMainActivity
     *
     * @param context the activity context
     */
    public static void jumpToGroupChatMainActivity(Context context) {
        jumpToGroupChatMainActivity(context, false);
    }

    /**
     * jump to GroupChatMainActivity
     *
     * @param context            the activity context
     * @param isFromNotification is from notification
     */
    public static void jumpToGroupChatMainActivity(Context context, boolean isFromNotification) {
        if (!AppConfigLib.isLogin()) {
            jumpToLogin(context);
        } else {
            Intent intent = new Intent(context, GroupChatMainActivity.class);
            // Extras are passed as the strings "true"/"false", so receivers must parse strings.
            intent.putExtra("is_from_notification", String.valueOf(isFromNotification));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * jump to NormalGroupChattingActivity
     *
     * @param context              the activity context
     * @param groupId              the group id
     * @param isNewUser            is new user
     * @param autoLoginGuideH5Url old user h5 url of auto login
     */
    public static void jumpToNormalGroupChattingActivity(Context context, long groupId, boolean isNewUser,
            String autoLoginGuideH5Url) {
        if (!AppConfigLib.isLogin()) {
            jumpToLogin(context);
        } else {
            Intent intent = new Intent(context, NormalGroupChattingActivity.class);
            // Ids travel as decimal strings, like every extra set in this class.
            intent.putExtra("group_id", String.valueOf(groupId));
            intent.putExtra("is_new_user", String.valueOf(isNewUser));
            intent.putExtra("guide_h5_url", autoLoginGuideH5Url);
            intent.putExtra("need_get_group_info", "true");
            context.startActivity(intent);
        }
    }

    /**
     * jump to the group chatting activity of the given group type
     *
     * @param context      the activity context
     * @param groupId          the group id
     * @param groupType        the group type
     * @param isFromPushGuide is from push guide
     */
    public static void jumpToGroupChattingActivity(Context context, long groupId, int groupType, boolean isFromPushGuide) {
        if (!AppConfigLib.isLogin()) {
            jumpToLogin(context);
        } else {
            Class groupChattingClass = getGroupChattingClass(groupType);
            if (groupChattingClass == null) {
                LogUtils.i(TAG, "jumpToGroupChattingActivity, unknown groupType:{}", groupType);
                return;
            }
            Intent intent = new Intent(context, groupChattingClass);
            intent.putExtra("group_id", String.valueOf(groupId));
            intent.putExtra("need_get_group_info", "true");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * get group chatting activity
     *
     * @param groupType the group type
     * @return chatting activity
     */
    public static Class getGroupChattingClass(int groupType) {
        // Types 1, 2 and 3 map to normal, interest and entourage chats. Any other type gives null.
        Class groupChatClass = null;
        switch (groupType) {
            case 1:
                groupChatClass = NormalGroupChattingActivity.class;
                break;
            case 2:
                groupChatClass = InterestGroupChattingActivity.class;
                break;
            case 3:
                groupChatClass = EntourageGroupChattingActivity.class;
                break;
            default:
                break;
        }

        return groupChatClass;
    }

    /**
     * jump to ConsultFAQActivity from order
     *
     * @param context               the activity context
     * @param orderId               the order id
     * @param consultFromHomePageId the entrance of consult
     */
    public static void jumpToConsultFAQActivityFromOrder(Context context, int orderId, int consultFromHomePageId) {
        // orderType defaults to 0.
        jumpToConsultFAQActivityFromOrder(context, orderId, 0, consultFromHomePageId);
    }

    /**
     * jump to ConsultFAQActivity from order
     *
     * @param context               the activity context
     * @param orderId               the order id
     * @param orderType             the order type
     * @param consultFromHomePageId the entrance of consult
     */
    public static void jumpToConsultFAQActivityFromOrder(Context context, int orderId, int orderType,
            int consultFromHomePageId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ConsultFAQActivity.class);
        // Entrance type "2" marks an order consult and "1" a product consult, the same codes
        // handled by the switch in jumpToConsultChattingActivity.
        intent.putExtra("consult_entrance_type", "2");
        intent.putExtra("order_id", String.valueOf(orderId));
        intent.putExtra("order_type", String.valueOf(orderType));
        intent.putExtra("product_type", String.valueOf(consultFromHomePageId));
        context.startActivity(intent);
    }

    /**
     * jump to ConsultFAQActivity from product
     *
     * @param context               the activity context
     * @param productId             the product id
     * @param consultFromHomePageId the entrance of consult
     */
    public static void jumpToConsultFAQActivityFromProduct(Context context, int productId, int consultFromHomePageId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ConsultFAQActivity.class);
        intent.putExtra("consult_entrance_type", "1");
        intent.putExtra("product_id", String.valueOf(productId));
        intent.putExtra("product_type", String.valueOf(consultFromHomePageId));
        context.startActivity(intent);
    }

    /**
     * whether the consult goes to the FAQ page first
     *
     * @param consultEntranceType sub entrance of consult
     * @param consultFromPageId   first entrance of consult
     * @return true for product consults from the listed pages
     */
    private static boolean filterEntranceFAQType(int consultEntranceType, int consultFromPageId) {
        // Only product consults (type 1) from the listed page ids open the FAQ first. Order
        // consults always go straight to chat.
        if (1 == consultEntranceType) {
            switch (consultFromPageId) {
                case 1:
                case 102:
                case 8:
                case 106:
                case 110:
                case 2:
                case 108:
                case 3:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * jump to ConsultChattingActivity
     *
     * @param context               the activity context
     * @param consultEntranceType   sub entrance of consult
     * @param id                    the order id or product id
     * @param consultFromHomePageId the entrance of consult
     */
    public static void jumpToConsultChattingActivity(Context context, int consultEntranceType, int id,
            int consultFromHomePageId) {
        // The FAQ route does not check login. The chat route sends logged-out users to login
        // instead.
        if (filterEntranceFAQType(consultEntranceType, consultFromHomePageId)) {
            GroupChatUtil.jumpToConsultFAQActivityFromProduct(context, id, consultFromHomePageId);
        } else {
            jumpToConsultChattingActivity(context, consultEntranceType, id, consultFromHomePageId, false, null);
        }
    }

    /**
     * jump to ConsultChattingActivity
     *
     * @param context               the activity context
     * @param consultEntranceType   sub entrance of consult
     * @param id                    the order id or product id
     * @param consultFromHomePageId the entrance of consult
     * @param hasVisitBackend       whether opened from the FAQ protocol
     * @param backUrl               the FAQ protocol url
     */
    public static void jumpToConsultChattingActivity(Context context, int consultEntranceType, int id,
            int consultFromHomePageId, boolean hasVisitBackend, String backUrl) {
        if (context == null) {
            return;
        }
        if (!AppConfig.isLogin()) {
            jumpToLogin(context);
        } else {
            Intent intent = new Intent(context, ConsultChattingActivity.class);
            intent.putExtra("consult_entrance_type",
                    String.valueOf(consultEntranceType));
            // Entrance types other than 1 and 2 get no id or product_type extras.
            switch (consultEntranceType) {
                case 2:
                    intent.putExtra("order_id", String.valueOf(id));
                    intent.putExtra("product_type",
                            String.valueOf(consultFromHomePageId));
                    break;
                case 1:
                    intent.putExtra("product_id", String.valueOf(id));
                    intent.putExtra("product_type", String.valueOf(consultFromHomePageId));
                    break;
                default:
                    break;
            }
            // The FAQ url is attached only when hasVisitBackend is true.
            if (hasVisitBackend) {
                intent.putExtra("from_faq_protocol", "true");
                intent.putExtra("faq_protocol_url", backUrl);
            }
            context.startActivity(intent);
        }
    }

    /**
     * jump to h5
     *
     * @param context the activity context
     * @param url     the h5 url
     * @param title   the activity title
     */
    public static void jumpToH5(Context context, String url, String title) {
        // A null title opens nothing. The url is passed on without a check here.
        if (context == null || title == null) {
            return;
        }

        AdvertiseH5Launcher.openAdvertiseH5(context, url, title);
    }

    /**
     * copy the chat fields of the push info, without the jump url
     *
     * @param pushInfo the notification data
     * @return the copy, or null if pushInfo is null
     */
    public static PushInfo getChatParamPushInfo(PushInfo pushInfo) {
        if (pushInfo == null) {
            return null;
        }

        // Only the listed chat fields are copied. jpUrl is set empty rather than copied.
        PushInfo newPush = new PushInfo();
        newPush.pushId = pushInfo.pushId;
        newPush.productId = pushInfo.productId;
        newPush.pId = pushInfo.pId;
        newPush.mt = pushInfo.mt;
        newPush.cat = pushInfo.cat;
        newPush.totalUnreadCount = pushInfo.totalUnreadCount;
        newPush.jpUrl = "";

        return newPush;
    }

    /**
     * save the notification data to database
     *
     * @param context            the activity context
     * @param data               the notification data
     * @param isFromNotification is from notification
     */
    public static boolean saveNotificationToDB(Context context, PushInfo data, boolean isFromNotification) {
        if (context == null) {
            return false;
        }
        if (data == null) {
            return false;
        }

        // 有productId时使用pId作为push id
        int pushId = 0;
        if (data.productId == 0) {
            pushId = data.pushId;
        } else {
            pushId = data.pId;
        }

        int groupId = ChatUtil.convertPushCatToPublicAccountType(data.cat);
        // Conversion results 0 and -2 are rejected: no thread starts and false is returned.
        if (groupId == 0 || groupId == -2) {
            return false;
        }

        // 根据cat的值，确定消息是否已读
        boolean isRead = ChatUtil.checkNotificationMessageIsRead(groupId);

        // The database write runs on a new thread, so true means it was started, not finished.
        Thread pushNotificationRunnable = new Thread(new PushNotificationRunnable(context, pushId, data, isRead,
                groupId, isFromNotification));
        pushNotificationRunnable.start();

        return true;
    }

    /**
     * update the notification to read
     *
     * @return is successful
     */
    public static boolean updateDBNotificationToRead(Context context, PushInfo data) {
        if (context == null) {
            return false;
        }
        if (data == null) {
            return false;
        }
        int pushId = ChatUtil.getPushIdFromPushInfo(data);
        int groupId = ChatUtil.convertPushCatToPublicAccountType(data.cat);
        if (groupId == 0 || groupId == -2) {
            return false;
        }

        // Same as saveNotificationToDB: true means the sync thread was started.
        Thread pushNotificationRunnable = new Thread(new ChatMessageSyncTask(context, pushId, data, groupId));
        pushNotificationRunnable.start();

        return true;
    }

    /**
     * register notify chat count receiver
     *
     * @param context                  the activity context
     * @param chatCountArriveBroadCast the notify chat count receiver
     */
    public static void registerChatCountReceiver(Context context, BroadcastReceiver chatCountArriveBroadCast) {
        if (context != null && chatCountArriveBroadCast != null) {
            IntentFilter filterChat = new IntentFilter();
            filterChat.addAction("action_chat_count_arrive");
            // Registered on the given context, so it must be unregistered on that same context.
            context.registerReceiver(chatCountArriveBroadCast, filterChat);
            LogUtils.i(TAG, "registerChatCountReceiver");
        }
    }

    /**
     * action_chat_count_arrive Action
     *
     * @param action action
     * @return True:yes, False:no
     */
    public static boolean isChatCountArriveAction(String action) {
        LogUtils.i(TAG, "isChatCountArriveAction, action:{}", action);
        return action != null && (action.equals("action_chat_count_arrive"));
    }

    /**
     * notify the count of chat message
     *
     * @param context the activity context
     */
    public static void notifyRequireChatCount(Context context) {
        if (context == null) {
            return;
        }

        // A logged-out user gets an immediate count of 0 on the action the receiver listens for,
        // so no count request is sent.
        if (AppConfig.isLogin()) {
            Intent openDoorIntent = new Intent("action_require_chat_count");
            context.sendBroadcast(openDoorIntent);
            LogUtils.i(TAG, "notifyRequireChatCount");
        } else {
            Intent openDoorIntent = new Intent("action_chat_count_arrive");
            openDoorIntent.putExtra("key_chat_count", 0);
            context.sendBroadcast(openDoorIntent);
        }
    }

    /**
     * syncNiceNameAndAvatar sync the user's nick name and avatar
     *
     * @param context the activity context
     * @param groupId  groupId
     * @param nickName 昵称
     * @param avatar   头像地址
     * @return whether the sync was started
     */
    private static boolean syncNiceNameAndAvatar(Context context, long groupId, String nickName, String avatar) {
        if (context == null) {
            return false;
        }

        // Runs on a new thread. true only means the thread was started.
        ChatSendTask chatSendRunnable = new ChatSendTask(context, groupId, nickName, avatar);
        Thread sendTaskThread = new Thread(chatSendRunnable);
        sendTaskThread.start();

        return true;
    }
}
