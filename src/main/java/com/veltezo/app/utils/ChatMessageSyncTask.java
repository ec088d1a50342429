/*
 * Runnable that, when run, marks one public-account notification as read in the chat database and
 * then updates the unread count. It uses the id, the info's mt value and the status captured at
 * construction.
 */
package com.veltezo.app.utils;

import android.content.Context;

import com.veltezo.app.model.PushInfo;
import com.veltezo.chat.database.ChatDatabaseHelper;

final class ChatMessageSyncTask implements Runnable {
    final Context context;
    final int messageId;
    final PushInfo info;
    final int status;

    ChatMessageSyncTask(Context context, int messageId, PushInfo info, int status) {
        this.context = context;
        this.messageId = messageId;
        this.info = info;
        this.status = status;
    }

    @Override
    public final void run() {
        ChatDatabaseHelper.getInstance(context).updatePublicAccountNotificationToRead(this.messageId, this.info.mt,
                this.status);
        // Runs only after the read mark above. It passes the same status value with -1, so both
        // calls act on the same status.
        ChatDatabaseHelper.getInstance(context).updatePublicAccountUnreadCount(this.status, -1);
    }
}
