/*
 * Leaves the RTC channel if the activity's engine exists; if the engine is null it does nothing.
 */
package com.veltezo.chat.agora;

/**
 * 离开频道任务
 */
final class LeaveChannelRunnable implements Runnable {

    final AgoraRoomActivity activity;

    LeaveChannelRunnable(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rtcEngine != null) {
            activity.rtcEngine.leaveChannel();
        }
    }
}
