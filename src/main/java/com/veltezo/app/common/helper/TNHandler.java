/*
 * Handler base class that holds its target by weak reference and passes it to handle() with each
 * message while it is still reachable.
 */
package com.veltezo.app.common.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @Description： TNWeakHandler
 */
public abstract class TNHandler<T> extends Handler {

    private WeakReference<T> mTargets;

    public TNHandler(T targets) {
        mTargets = new WeakReference<T>(targets);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T targets = mTargets.get();
        if (targets != null) {
            handle(targets, msg);
        }
    }

    /**
     * Called only with a non-null target; never called once the target has been collected.
     */
    public abstract void handle(T targets, Message msg);

}
