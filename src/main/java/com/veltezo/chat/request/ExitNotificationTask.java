/*
 * Fetches exit-notification data from its URL and passes the ExitNotificationData straight to the
 * listener without checking mSuccess; request errors go only to the base handler, because the
 * listener has no failure method.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ExitNotificationData;
import com.veltezo.chat.model.ExitNotificationRequest;

/**
 * Task of exit notification request.
 */
final class ExitNotificationTask
        extends BaseProcessorV2<ExitNotificationListener>.ProcessorTask<ExitNotificationRequest, ExitNotificationData> {
    final ExitNotificationProcessor processor;

    ExitNotificationTask(ExitNotificationProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.EXIT_NOTIFICATION_URL;
    }

    @Override
    protected final void requestCallback(ExitNotificationData exitNotificationData, boolean fromCache) {
        // The response is forwarded unchanged whether or not it came from cache.
        processor.mListener.onGetExitNotificationSuccess(exitNotificationData);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // Only base error handling runs; nothing is sent to the listener, so callers get no
        // callback when the request fails.
        super.onError(exception);
    }
}
