/*
 * Fetches the evaluation of an FAQ answer and reduces each outcome to one listener method: the
 * response when mSuccess is set, and null when it is unset or the request raises an error.
 * Listeners therefore treat null as failure and cannot tell an unsuccessful reply from a request
 * error.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.FAQAnswerRequest;
import com.veltezo.chat.model.FAQGetAnswerEvaluationResponse;

/**
 * Task to get faq answer evaluation.
 */
final class FaqAnswerEvaluationTask
        extends BaseProcessorV2<FaqAnswerEvaluationListener>.ProcessorTask<FAQAnswerRequest, FAQGetAnswerEvaluationResponse> {
    final FaqAnswerEvaluationProcessor processor;

    FaqAnswerEvaluationTask(FaqAnswerEvaluationProcessor processor) {
        // Binds this inner task to the processor that created it, whose listener it calls.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_GET_ANSWER_EVALUATION_URL;
    }

    @Override
    protected final void requestCallback(FAQGetAnswerEvaluationResponse faqAnswerEvaluationResponse, boolean fromCache) {
        if (mSuccess) {
            processor.mListener.onFAQGetAnswerEvaluation(faqAnswerEvaluationResponse);
        } else {
            // A completed reply without mSuccess is discarded and reported as null, the same as an
            // error.
            processor.mListener.onFAQGetAnswerEvaluation(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // Base error handling runs first, then the listener receives null.
        super.onError(exception);
        processor.mListener.onFAQGetAnswerEvaluation(null);
    }
}
