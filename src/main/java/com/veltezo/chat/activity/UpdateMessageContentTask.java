/*
 * Replaces the stored content of one consult message, found by the current service session id and
 * the message's send time rather than by message key.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;

class UpdateMessageContentTask implements Runnable {

    final ConsultChattingActivity activity;

    final long sendTime;
    final String content;

    UpdateMessageContentTask(ConsultChattingActivity activity, long messageSendTime, String messageContent) {
        this.activity = activity;
        this.sendTime = messageSendTime;
        this.content = messageContent;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.getApplicationContext()).
                updateConsultMessageContent(activity.mServiceSessionId, sendTime, content);
    }
}
