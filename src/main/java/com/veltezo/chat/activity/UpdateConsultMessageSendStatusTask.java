/*
 * Writes a new send status for one consult message. isLatestMessage is evaluated when the task
 * runs on the worker thread, so it reflects the message list at that moment rather than at
 * scheduling time.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;

class UpdateConsultMessageSendStatusTask implements Runnable {

    final ConsultChattingActivity activity;

    final String msgKey;
    final int status;

    UpdateConsultMessageSendStatusTask(ConsultChattingActivity activity, String msgKey, int status) {
        this.activity = activity;
        this.msgKey = msgKey;
        this.status = status;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.getApplicationContext()).updateConsultMessageSendStatus(
                activity, activity.mServiceSessionId, activity.getChatType(), msgKey, status,
                activity.isLatestMessage(msgKey));
    }
}
