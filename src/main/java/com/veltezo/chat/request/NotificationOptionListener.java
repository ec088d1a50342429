package com.veltezo.chat.request;

/**
 * Interface callback after sending notification options
 * 
 */
public interface NotificationOptionListener {

    /**
     * success is false on request errors, otherwise the task's mSuccess.
     */
    public void onLoadNotificationOption(boolean success);
}
