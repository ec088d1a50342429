/*
 * Posts notification options to NOTIFICATION_OPTION_URL and reports a success flag through the
 * owning processor's listener. A completed request reports the inherited mSuccess flag, ignoring
 * both the response entity and the isSuccess argument. A request exception reports false once the
 * base onError has run.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.OptionNotificationInputInfo;

/**
 * Task of uploading notification options
 * 
 */
final class NotificationOptionTask extends BaseProcessorV2<NotificationOptionListener>.ProcessorTask<OptionNotificationInputInfo, Object> {

    NotificationOptionProcessor processor;
    
    NotificationOptionTask(NotificationOptionProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.NOTIFICATION_OPTION_URL;
    }
    
    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {
        processor.mListener.onLoadNotificationOption(mSuccess);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onLoadNotificationOption(false);
    }
}
