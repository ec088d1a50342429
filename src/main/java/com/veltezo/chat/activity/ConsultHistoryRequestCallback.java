/*
 * Handles the result of the consult history request. On failure, on an empty or null response, or
 * when filtering removes every message, it queues the same LoadLatestMessageTask with 20 and true.
 * Otherwise it records the last filtered message's id as mMinHistoryMessageId, fills in the user's
 * own avatar and nickname, and saves the list on the thread pool. It then posts
 * MSG_SAVE_HISTORY_MSG_COMPLETED with true to the main handler.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.ConsultHistoryMessageResponse;
import com.veltezo.chat.request.ConsultHistoryCallback;
import com.veltezo.chat.utils.MessageUtils;

import java.util.List;

/**
 * The callback class used for updating UI after finishing consult history message request.
 */
class ConsultHistoryRequestCallback implements ConsultHistoryCallback {
    final ConsultChattingActivity activity;

    ConsultHistoryRequestCallback(ConsultChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestConsultHistoryMessageSuccess(ConsultHistoryMessageResponse response) {
        if (response == null || response.messageList == null || response.messageList.isEmpty()) {
            activity.runInThreadPool(new BaseChattingActivity.LoadLatestMessageTask(activity, 20, true));
        } else {
            final List<ConsultHistoryMessage> list = MessageUtils.filterConsultMessageType(response.messageList);
            if (list.isEmpty()) {
                activity.runInThreadPool(new BaseChattingActivity.LoadLatestMessageTask(activity, 20, true));
                return;
            }
            int listSize = list.size();
            // The id comes from the last element of the filtered list, so the value depends on the
            // order in which the server returns messages.
            activity.mMinHistoryMessageId = list.get(listSize - 1).messageId;

            // Runs on the calling thread before the background save is queued.
            activity.setSelfAvatarAndNicknameToHistoryMessageList(list);

            activity.runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    ChatDatabaseHelper.getInstance(activity.getApplicationContext()).saveConsultHistoryMessages(list);
                    // The true argument distinguishes this completion from the one posted by
                    // SaveHistoryMessagesTask, which sends false.
                    activity.mMainHandler.obtainMessage(activity.MSG_SAVE_HISTORY_MSG_COMPLETED, true).sendToTarget();
                }
            });
        }
    }

    @Override
    public void onRequestConsultHistoryMessageFailed(String errorInfo) {
        activity.runInThreadPool(new BaseChattingActivity.LoadLatestMessageTask(activity, 20, true));
    }
}
