/*
 * Requests the notification list from NOTIFICATION_LIST_URL and passes the result to the listener
 * of the owning NotificationListProcessor through its single onLoadNotificationList method.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.NotificationListData;
import com.veltezo.chat.model.NotificationListInputInfo;

/**
 * Task of loading notification data
 * 
 */
final class NotificationListTask extends BaseProcessorV2<NotificationListListener>.ProcessorTask<NotificationListInputInfo, NotificationListData> {

    /**
     * Owning processor whose listener receives every outcome; it is set once in the constructor.
     */
    NotificationListProcessor processor;
    
    NotificationListTask(NotificationListProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.NOTIFICATION_LIST_URL;
    }
    
    @Override
    protected final void requestCallback(NotificationListData reqData, boolean isSuccess) {
        // Forwards the task's mSuccess flag with the entity, which may be null.
        processor.mListener.onLoadNotificationList(mSuccess, reqData);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // The error path also passes mSuccess, as it stands after super.onError has run, together
        // with a null list, rather than a fixed false.
        processor.mListener.onLoadNotificationList(mSuccess, null);
    }
}
