/*
 * Saves a phrase response's list to the chat database, then passes the same list to the listener
 * of the task's processor. It runs on the thread that PhraseTask starts, so the listener is called
 * from that thread.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.PhraseResponse;

final class PhraseSaveRunnable implements Runnable {

    final PhraseTask task;
    final PhraseResponse response;

    PhraseSaveRunnable(PhraseTask task, PhraseResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        ChatDatabaseHelper.getInstance(task.processor.mContext).savePhrase(response.list);
        task.processor.mListener.onGetPhrase(response.list);
    }
}
