package com.veltezo.app.utils;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A count down that can be cancelled from inside onTick: CountDownHandler checks mCancelled
 * under the timer's lock before every tick.
 */
public abstract class SaftyCountDownTimer {

    final long mMillisInFuture;

    final long mCountdownInterval;

    long mStopTimeInFuture;

    boolean mCancelled = false;

    private final Handler mHandler = new CountDownHandler(this);

    /**
     * @param millisInFuture    time until onFinish
     * @param countDownInterval interval between onTick calls
     */
    public SaftyCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(1);
    }

    public final synchronized SaftyCountDownTimer start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(1));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
