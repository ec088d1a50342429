/*
 * Handler that forwards each message to a HandleMessageCallback held by a soft reference, so the
 * handler alone does not keep the callback strongly reachable.
 */
package com.veltezo.app.common.helper;

import android.os.Handler;
import android.os.Message;

import com.veltezo.app.common.listener.HandleMessageCallback;

import java.lang.ref.SoftReference;

/**
 * @描述： SoftHandler 软引用Handler，负责UI任务<br/>
 *       HandleMessageCallback
 */
public class SoftHandler extends Handler {

    private SoftReference<HandleMessageCallback> callback;

    public SoftHandler(HandleMessageCallback callback) {
        this.callback = new SoftReference<HandleMessageCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Once the callback has been collected, messages are dropped without error.
        if (callback != null && callback.get() != null) {
            callback.get().onHandleMessage(msg);
        }
    }

}
