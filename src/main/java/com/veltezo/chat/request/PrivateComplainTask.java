/*
 * Posts a complaint to PRIVATE_COMPLAIN_URL and reports the outcome, plus the base task's
 * mErrorMsg, through the owning processor's listener.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.PrivateComplainRequest;

/**
 * Sending private communication complaint contents
 * 
 */
final class PrivateComplainTask extends BaseProcessorV2<PrivateComplainListener>.ProcessorTask<PrivateComplainRequest, Object> {

    PrivateComplainProcessor processor;
    
    PrivateComplainTask(PrivateComplainProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.PRIVATE_COMPLAIN_URL;
    }
    
    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {
        // Uses the inherited mSuccess flag and mErrorMsg; the response entity and the isSuccess
        // argument are not read.
        processor.mListener.onPrivateComplain(mSuccess, mErrorMsg);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // mErrorMsg is read after super.onError has run, and the success flag here is always
        // false.
        processor.mListener.onPrivateComplain(false, mErrorMsg);
    }
}
