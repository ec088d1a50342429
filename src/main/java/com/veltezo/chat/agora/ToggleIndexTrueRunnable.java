package com.veltezo.chat.agora;

/**
 * 以 true 调用 onUserMuteVideo 的任务
 */
final class ToggleIndexTrueRunnable implements Runnable {
    /**
     * Holds a fixed true so the call can be posted as a plain Runnable.
     */
    final AgoraRoomActivity activity;
    final int index;

    ToggleIndexTrueRunnable(AgoraRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.onUserMuteVideo(index, true);
    }
}
