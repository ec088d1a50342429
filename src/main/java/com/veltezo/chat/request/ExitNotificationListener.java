package com.veltezo.chat.request;

import com.veltezo.chat.model.ExitNotificationData;

/**
 * Listener for exit notification callback.
 */
public interface ExitNotificationListener {

    /**
     * get exit notification success
     *
     * @param data data
     */
    void onGetExitNotificationSuccess(ExitNotificationData data);
}
