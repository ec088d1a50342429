/*
 * Shows a data rate from one engine stats report. It keeps that report's totals in the activity,
 * so the next report measures only what changed since.
 */
package com.veltezo.chat.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 统计回调任务
 */
final class RtcStatsRunnable implements Runnable {
    final AgoraRoomActivity activity;
    final IRtcEngineEventHandler.RtcStats stats;

    RtcStatsRunnable(AgoraRoomActivity activity, IRtcEngineEventHandler.RtcStats stats) {
        this.activity = activity;
        this.stats = stats;
    }

    @Override
    public final void run() {
        // Byte change divided by seconds elapsed plus one, using integer division. Example: tx
        // 1000 and rx 2000 become 3048 and 4000, and duration goes from 8 to 10, giving
        // 4048/1024=3, then 3/3=1KB/s.
        activity.detailTextView.setText((stats.txBytes + stats.rxBytes - activity.pendingCount -
                activity.joinRetryCount) / 1024 / (stats.totalDuration - activity.speakerCount + 1) + "KB/s");
        activity.joinRetryCount = stats.rxBytes;
        activity.pendingCount = stats.txBytes;
        activity.speakerCount = stats.totalDuration;
    }
}
