package com.veltezo.chat.activity;

/**
 * notifyDataSetChanged must run on the main thread, so post this runnable there rather than to the
 * thread pool.
 */
class NotifyMessageAdapterTask implements Runnable {

    final ConsultChattingActivity activity;

    NotifyMessageAdapterTask(ConsultChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mMsgAdapter.notifyDataSetChanged();
    }
}
