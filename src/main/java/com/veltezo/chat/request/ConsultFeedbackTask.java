package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultFeedbackRequest;
import com.veltezo.chat.model.ConsultFeedbackResponse;

/**
 * 智能咨询反馈请求
 */
public final class ConsultFeedbackTask extends BaseProcessorV2<ConsultFeedbackCallback>.ProcessorTask<ConsultFeedbackRequest, ConsultFeedbackResponse> {

    /**
     * This is the enclosing processor, kept to reach its listener.
     */
    private ConsultFeedbackProcessor processor;

    /**
     * constructor of ConsultFeedbackTask
     * @param processor processor fo the task
     */
    public ConsultFeedbackTask(ConsultFeedbackProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CONSULT_FEEDBACK_URL;
    }

    @Override
    protected final void requestCallback(ConsultFeedbackResponse consultFeedbackResponse, boolean success) {
        // The success flag is ignored. Whatever object arrives is handed on, and that
        // object may be null.
        // A missing listener is allowed; the result is then dropped.
        if (processor.mListener != null) {
            processor.mListener.onConsultFeedbackCallback(consultFeedbackResponse);
        }
    }

    @Override
    protected final void onError(RestRequestException e){
        // Errors reach the listener as a null response, so listeners must treat null as failure.
        if (processor.mListener != null) {
            processor.mListener.onConsultFeedbackCallback(null);
        }
    }
}
