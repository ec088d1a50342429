/*
 * Fetches history from CONSULT_HISTORY_MESSAGE_URL and routes the outcome to the owning
 * processor's listener: the response on success, mErrorMsg on failure or error.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultHistoryMessageRequest;
import com.veltezo.chat.model.ConsultHistoryMessageResponse;

/**
 * AI咨询历史记录请求
 */
final class ConsultHistoryTask extends BaseProcessorV2<ConsultHistoryCallback>.ProcessorTask<ConsultHistoryMessageRequest, ConsultHistoryMessageResponse> {

    private ConsultHistoryProcessor processor;

    /**
     * constructor of ConsultHistoryTask
     * @param processor processor for the task
     */
    ConsultHistoryTask(ConsultHistoryProcessor processor) {
        processor.super();
        // The processor is kept so the callbacks can reach processor.mListener. The listener is
        // called without a null check, so it must be set before the request runs.
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CONSULT_HISTORY_MESSAGE_URL;
    }

    @Override
    protected final void requestCallback(ConsultHistoryMessageResponse response, boolean success) {
        // Branches on the inherited mSuccess field, not on the success parameter.
        if (mSuccess) {
            processor.mListener.onRequestConsultHistoryMessageSuccess(response);
        } else {
            processor.mListener.onRequestConsultHistoryMessageFailed(mErrorMsg);
        }
    }

    @Override
    protected final void onError(RestRequestException e){
        // The base handling runs first, and only then does the listener receive mErrorMsg.
        super.onError(e);
        processor.mListener.onRequestConsultHistoryMessageFailed(mErrorMsg);
    }
}
