package com.veltezo.app.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class CountDownHandler extends Handler {

    final SaftyCountDownTimer countDownTimer;

    CountDownHandler(SaftyCountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Locks on the timer so cancel and this tick see one state. Once cancelled, no further
        // message is sent and the loop ends.
        synchronized (countDownTimer) {
            if (!countDownTimer.mCancelled) {
                long millisLeft = countDownTimer.mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    countDownTimer.onFinish();
                } else if (millisLeft < countDownTimer.mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    // With an interval of 1000 and an onTick that takes 2500 ms, delay starts at
                    // -1500. The loop adds 1000 twice, giving 500.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    countDownTimer.onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownTimer.mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0)
                        delay += countDownTimer.mCountdownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }
}
