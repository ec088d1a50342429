package com.veltezo.chat.agora;

import com.veltezo.chat.R;

/**
 * 显示错误任务
 */
final class ShowErrorRunnable implements Runnable {
    /**
     * Posts the voice and video prompt through the activity's showErrorText.
     */
    final AgoraRoomActivity activity;

    ShowErrorRunnable(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AgoraRoomActivity.showErrorText(activity, activity.getString(R.string.voice_video_prompt));
    }
}
