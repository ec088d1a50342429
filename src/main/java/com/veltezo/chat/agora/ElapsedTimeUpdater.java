/*
 * Runs on the UI thread once per timer tick: it advances the activity's maxMemberCount counter and
 * shows the value as formatted call time.
 */
package com.veltezo.chat.agora;

import com.veltezo.chat.utils.ChatUtil;

/**
 * 更新通话计时时间任务
 */
final class ElapsedTimeUpdater implements Runnable {
    final ChatTimerTask timerTask;

    ElapsedTimeUpdater(ChatTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        // The counter is incremented before it is formatted, so the first tick shows 1 rather than
        // 0.
        timerTask.activity.maxMemberCount++;
        timerTask.activity.statusTextView
                .setText(ChatUtil.constructDisplayTime(timerTask.activity.maxMemberCount));
    }
}
