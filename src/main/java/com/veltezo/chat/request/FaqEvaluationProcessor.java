/*
 * Submits a user's rating of an FAQ answer; the processor's listener type is Object and
 * FaqEvaluationTask ignores the reply, so callers get no confirmation of success or failure.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.FAQAnswerEvaluationRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request for faq evaluation.
 */
public final class FaqEvaluationProcessor extends BaseProcessorV2<Object> {

    public FaqEvaluationProcessor(Context context) {
        super(context);
    }

    /**
     * submit evaluation.
     *
     * @param faqId   faq id.
     * @param faqEstimation faq estimation.
     */
    public final void submitEvaluation(int faqId, int faqEstimation) {
        FAQAnswerEvaluationRequest request = new FAQAnswerEvaluationRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.faqId = faqId;
        // faqEstimation is sent as given; no range is enforced here.
        request.faqEstimation = faqEstimation;
        FaqEvaluationTask taskTask = new FaqEvaluationTask(this);
        // Nothing is returned and no listener is notified once the task is started.
        taskTask.executeWithoutCache(request);
    }
}
