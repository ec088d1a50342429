/*
 * Saves one consult message to the database on a worker thread. The isDeleted flag is passed
 * through unchanged to saveConsultMessage along with the message.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;

class SaveConsultMessageTask implements Runnable {
    final ConsultChattingActivity activity;
    final ChatMessage message;

    final int isDeleted;

    SaveConsultMessageTask(ConsultChattingActivity activity, ChatMessage message, int isDeleted) {
        this.activity = activity;
        this.message = message;
        this.isDeleted = isDeleted;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.getApplicationContext()).saveConsultMessage(
                activity.getApplicationContext(), message, isDeleted);
    }
}
