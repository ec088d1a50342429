/*
 * Loads push tag info from the pushTagInfo endpoint for PushTagProcessor and hands it to
 * onPushTagLoaded.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.push.PushTagInfo;
import com.veltezo.app.model.entity.push.PushTagInputInfo;

final class PushTagTask extends BaseProcessorV2<PushTagListener>.ProcessorTask<PushTagInputInfo, PushTagInfo> {

    final PushTagProcessor processor;

    PushTagTask(PushTagProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.pushTagInfo;
    }

    @Override
    protected final void requestCallback(PushTagInfo data, boolean success) {
        // The data is forwarded without checking either success flag.
        processor.mListener.onPushTagLoaded(data);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // After base error handling the listener receives null, which is how it tells failure
        // apart from a loaded result.
        super.onError(exception);
        processor.mListener.onPushTagLoaded(null);
    }

}
