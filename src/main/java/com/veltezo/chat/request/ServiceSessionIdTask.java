/*
 * Delivers the service session id result: the response on success, or the inherited error message
 * both when mSuccess is unset and when the request errors.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ServiceSessionIdResponse;
import com.veltezo.chat.model.SessionIdRequest;

final class ServiceSessionIdTask extends BaseProcessorV2<ServiceSessionIdListener>.ProcessorTask<SessionIdRequest, ServiceSessionIdResponse> {
    final ServiceSessionIdProcessor processor;

    ServiceSessionIdTask(ServiceSessionIdProcessor processor) {
        processor.super();
        // The qualified super call makes the processor the enclosing instance of this inner
        // ProcessorTask.
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SERVICE_SESSION_ID;
    }

    @Override
    protected final void requestCallback(ServiceSessionIdResponse responseModel, boolean success) {
        // The mSuccess field decides the branch, not the success parameter. On failure the
        // response is dropped and only mErrorMsg is passed.
        if (this.mSuccess) {
            this.processor.mListener.onGetServiceSessionIdSuccess(responseModel);
        } else {
            this.processor.mListener.onGetServiceSessionIdFailed(this.mErrorMsg);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Errors produce the same failure callback with mErrorMsg, read after super.onError has
        // run, so the listener sees one failure path for both cases.
        this.processor.mListener.onGetServiceSessionIdFailed(this.mErrorMsg);
    }
}
