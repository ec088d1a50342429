/*
 * Deletes one consult message, found by the activity's current service session id and the wrapped
 * message's key, off the UI thread. The session id is read when the task runs, not when it is
 * created.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;

class DeleteConsultMessageTask implements Runnable {

    final ConsultChattingActivity activity;
    final ChatMessageWrapper wrapper;

    DeleteConsultMessageTask(ConsultChattingActivity activity, ChatMessageWrapper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.getApplicationContext()).deleteConsultMessage(
                activity.mServiceSessionId, wrapper.msg.msgKey);
    }
}
