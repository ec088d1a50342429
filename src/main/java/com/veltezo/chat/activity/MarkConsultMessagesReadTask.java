/*
 * Marks the current session's consult messages as read in the database, using the session id and
 * chat type the activity holds when the task runs.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;

class MarkConsultMessagesReadTask implements Runnable {

    final ConsultChattingActivity activity;

    MarkConsultMessagesReadTask(ConsultChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.getApplicationContext()).markConsultMessagesRead(
                activity.mServiceSessionId, activity.getChatType());
    }
}
