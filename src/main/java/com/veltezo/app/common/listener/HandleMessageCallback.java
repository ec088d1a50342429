/*
 * Callback contract for receiving an android.os.Message dispatched to an implementer.
 */
package com.veltezo.app.common.listener;

import android.os.Message;

public interface HandleMessageCallback {
    public void onHandleMessage(Message message);
}
