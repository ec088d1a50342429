/*
 * Posts a ConsultAllocRequest to ChatUrls.CONSULT_ALLOC_SECONDARY and reports to the processor's
 * ConsultAllocListener. It matches ConsultAllocTask except for the address.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultAllocRequest;
import com.veltezo.chat.model.ConsultAllocResponse;

final class ConsultAllocSecondaryTask extends
        BaseProcessorV2<ConsultAllocListener>.ProcessorTask<ConsultAllocRequest, ConsultAllocResponse> {

    final ConsultAllocProcessor processor;
    ConsultAllocSecondaryTask(ConsultAllocProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CONSULT_ALLOC_SECONDARY;
    }

    @Override
    protected final void requestCallback(ConsultAllocResponse info, boolean isSuccess) {
        // Uses the inherited mSuccess flag. On an unsuccessful response, the failure callback gets
        // mErrorMsg as held by the base task.
        if(mSuccess) {
            processor.mListener.onConsultAllocSuccess(info);
        } else {
            processor.mListener.onConsultAllocFailed(mErrorMsg);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Runs after the base handler, so mErrorMsg is whatever it holds once that handler has
        // seen this exception.
        processor.mListener.onConsultAllocFailed(mErrorMsg);
    }

}
