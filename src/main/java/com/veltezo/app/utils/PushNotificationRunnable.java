/*
 * Runnable that stores a received push notification and can also announce it. It saves pushInfo.mt
 * for the chat through ChatDatabaseHelper with the history and send-type flags. When
 * broadcastNotice is set, it then sends the push in an in-app broadcast and broadcasts the updated
 * chat count.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.content.Intent;

import com.veltezo.app.model.PushInfo;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.utils.ChatUtil;

final class PushNotificationRunnable implements Runnable {

    final Context  context;

    final int      chatId;

    final PushInfo pushInfo;

    final boolean  saveToHistory;

    final int      sendType;

    final boolean  broadcastNotice;

    PushNotificationRunnable(Context context, int chatId, PushInfo pushInfo,
            boolean saveToHistory, int sendType, boolean broadcastNotice) {
        this.context = context;
        this.chatId = chatId;
        this.pushInfo = pushInfo;
        this.saveToHistory = saveToHistory;
        this.sendType = sendType;
        this.broadcastNotice = broadcastNotice;
    }

    public final void run() {
        // pushInfo must be non-null, because its mt field is read here.
        ChatDatabaseHelper.getInstance(context).savePublicAccountNotification(
                context, chatId, pushInfo.mt, saveToHistory, sendType);

        if (broadcastNotice) {
            // 广播收到的推送消息
            Intent intent = new Intent();
            intent.setAction("action_notification_received");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra(GroupChatService.MSG_KEY, pushInfo);
            context.sendBroadcast(intent);

            // 广播聊天消息数
            ChatUtil.broadcastChatCount(context);
        }

    }

}
