/*
 * Fetches multi-window consult info for a service session from MULTI_WINDOW_CONSULT_INFO_URL and
 * hands it to the listener of the owning MultiWindowConsultInfoProcessor. Every outcome reaches
 * the same listener method. It gets the parsed response when the inherited mSuccess flag is set,
 * and null when the flag is unset or the request throws, so the listener must treat null as
 * failure.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.MultiWindowConsultInfoResponse;
import com.veltezo.chat.model.ServiceSessionIdRequest;

/**
 * Getting multi-window consult info task
 * 
 */
final class MultiWindowConsultTask extends BaseProcessorV2<MultiWindowConsultInfoListener>.ProcessorTask<ServiceSessionIdRequest, MultiWindowConsultInfoResponse> {

    MultiWindowConsultInfoProcessor processor;
    
    MultiWindowConsultTask(MultiWindowConsultInfoProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.MULTI_WINDOW_CONSULT_INFO_URL;
    }
    
    @Override
    protected final void requestCallback(MultiWindowConsultInfoResponse response, boolean isSuccess) {
        // Checks mSuccess rather than the isSuccess argument, so a response delivered while
        // mSuccess is false is discarded in favour of null.
        if (mSuccess) {
            processor.mListener.onGetMultiWindowConsultInfo(response);
        } else {
            processor.mListener.onGetMultiWindowConsultInfo(null);
        }
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onGetMultiWindowConsultInfo(null);
    }
}
