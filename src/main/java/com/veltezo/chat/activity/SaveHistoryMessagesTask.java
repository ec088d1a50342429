package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;

import java.util.List;

/**
 * Saves a list of consult history messages and then posts MSG_SAVE_HISTORY_MSG_COMPLETED to the
 * main handler with false, unlike the true sent by ConsultHistoryRequestCallback.
 */
class SaveHistoryMessagesTask implements Runnable {

    final ConsultChattingActivity activity;
    final List messageList;

    SaveHistoryMessagesTask(ConsultChattingActivity activity, List messageList) {
        this.activity = activity;
        this.messageList = messageList;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.getApplicationContext()).saveConsultHistoryMessages(messageList);
        activity.mMainHandler.obtainMessage(activity.MSG_SAVE_HISTORY_MSG_COMPLETED, false).sendToTarget();
    }
}
