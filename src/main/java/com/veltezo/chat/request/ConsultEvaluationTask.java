/*
 * Network task for evaluation submission: it targets CONSULT_EVALUATION_URL and discards the
 * reply.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultEvaluationRequest;

/**
 * AI咨询评价请求
 */
final class ConsultEvaluationTask extends BaseProcessorV2<Object>.ProcessorTask<ConsultEvaluationRequest, Object> {

    /**
     * constructor of ConsultEvaluationTask
     *
     * @param processor processor for the task
     */
    ConsultEvaluationTask(ConsultEvaluationProcessor processor) {
        // processor.super() binds this task to the given processor instance; Java requires an
        // enclosing instance because ProcessorTask is an inner class of BaseProcessorV2.
        processor.super();
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CONSULT_EVALUATION_URL;
    }

    /**
     * Left empty, so neither success nor failure is reported to anyone.
     */
    @Override
    protected final void requestCallback(Object json, boolean success) {

    }
}
