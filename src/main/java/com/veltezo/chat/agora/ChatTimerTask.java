/*
 * Each tick of the timer posts an ElapsedTimeUpdater to the activity's UI thread, because the
 * timer thread must not touch views.
 */
package com.veltezo.chat.agora;

import java.util.TimerTask;

/**
 * 通话计时任务
 */
final class ChatTimerTask extends TimerTask {

    final AgoraRoomActivity activity;

    ChatTimerTask(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ElapsedTimeUpdater(this));
    }
}
