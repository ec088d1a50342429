package com.veltezo.chat.request;

import com.veltezo.chat.model.NotificationListData;

/**
 * Interface callback of notification list query
 * 
 */
public interface NotificationListListener {

    /**
     * success carries the task's mSuccess; reqData is null on request errors.
     */
    public void onLoadNotificationList(boolean success, NotificationListData reqData);
}
