/*
 * Posts a ConsultAllocV3Request to ChatUrls.CONSULT_ALLOC_V3 and hands the
 * ServiceSessionIdListener2 either the parsed response or null.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultAllocV3Request;
import com.veltezo.chat.model.ServiceSessionIdNewResponse;

final class ServiceSessionIdTask2 extends
        BaseProcessorV2<ServiceSessionIdListener2>.ProcessorTask<ConsultAllocV3Request, ServiceSessionIdNewResponse> {
    final ServiceSessionIdProcessor2 processor;

    ServiceSessionIdTask2(ServiceSessionIdProcessor2 processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CONSULT_ALLOC_V3;
    }

    @Override
    protected final void requestCallback(ServiceSessionIdNewResponse info, boolean isSuccess) {
        // Decides on the inherited mSuccess flag. The listener gets null both here on failure and
        // in onError, so a null argument is its only sign that no service session came back.
        if (mSuccess) {
            processor.mListener.onGetServiceSessionId(info);
        } else {
            processor.mListener.onGetServiceSessionId(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // mListener is not null-checked, so one must be set before the request is started.
        processor.mListener.onGetServiceSessionId(null);
    }

    

}
