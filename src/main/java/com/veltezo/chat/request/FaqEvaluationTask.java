/*
 * Posts an FAQ answer evaluation to its URL; the response callback does nothing, and the task does
 * not override onError, so errors get only the inherited handling.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.FAQAnswerEvaluationRequest;

/**
 * Task of faq evaluation.
 */
final class FaqEvaluationTask
        extends BaseProcessorV2<Object>.ProcessorTask<FAQAnswerEvaluationRequest, Object> {

    @SuppressWarnings("unused")
    final FaqEvaluationProcessor processor;

    FaqEvaluationTask(FaqEvaluationProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_ANSWER_EVALUATION_URL;
    }

    @Override
    protected final void requestCallback(Object response, boolean fromCache) {
    }
}
