/*
 * Handler that forwards each message to a HandleMessageCallback held by a weak reference, so
 * queued messages do not keep the callback alive.
 */
package com.veltezo.app.common.helper;

import android.os.Handler;
import android.os.Message;

import com.veltezo.app.common.listener.HandleMessageCallback;

import java.lang.ref.WeakReference;

/**
 * @Description： WeakHandler
 */
public class WeakHandler extends Handler {

    private WeakReference<HandleMessageCallback> mTargets;

    public WeakHandler(HandleMessageCallback targets) {
        mTargets = new WeakReference<HandleMessageCallback>(targets);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // After the callback is collected, messages are dropped without error.
        if (mTargets != null && mTargets.get() != null) {
            mTargets.get().onHandleMessage(msg);
        }
    }

}
