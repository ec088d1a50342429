package com.veltezo.chat.agora;

/**
 * 以 false 调用 onUserMuteVideo 的任务
 */
final class ToggleIndexFalseRunnable implements Runnable {
    /**
     * Holds a fixed false so the call can be posted as a plain Runnable.
     */
    final AgoraRoomActivity activity;
    final int index;

    ToggleIndexFalseRunnable(AgoraRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.onUserMuteVideo(index, false);
    }
}
