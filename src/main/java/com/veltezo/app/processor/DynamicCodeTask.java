package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.DynamicCodeInputInfo;

/**
 * Sends the dynamic code request to the authPassword endpoint and reports through
 * onDynamicCodeSent, ignoring any response body.
 */
final class DynamicCodeTask extends BaseProcessorV2<DynamicCodeListener>.ProcessorTask<DynamicCodeInputInfo, Object> {

    final DynamicCodeProcessor processor;

    DynamicCodeTask(DynamicCodeProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.authPassword;
    }

    @Override
    protected final void requestCallback(Object data, boolean success) {
        // Reports the base task's mSuccess and mErrorMsg fields, not the success argument; the
        // Object data is discarded.
        processor.mListener.onDynamicCodeSent(mSuccess, mErrorMsg);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // super.onError runs first; the listener then gets false plus whatever mErrorMsg holds at
        // that point.
        super.onError(exception);
        processor.mListener.onDynamicCodeSent(false, mErrorMsg);
    }

}
