package com.veltezo.chat.agora;

/**
 * 以 true 调用 onUserMuteVideo 的任务
 */
final class ToggleIndexTrueAltRunnable implements Runnable {
    /**
     * Behaves the same as ToggleIndexTrueRunnable.
     */
    final AgoraRoomActivity activity;
    final int index;

    ToggleIndexTrueAltRunnable(AgoraRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.onUserMuteVideo(index, true);
    }
}
