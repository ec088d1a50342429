/*
 * Requests the stored evaluation for one FAQ answer, identified by faqId plus the current session
 * id; FaqAnswerEvaluationTask returns the result, or null, to FaqAnswerEvaluationListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.FAQAnswerRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request for FAQ answer evaluation.
 */
public final class FaqAnswerEvaluationProcessor extends BaseProcessorV2<FaqAnswerEvaluationListener> {

    public FaqAnswerEvaluationProcessor(Context context) {
        super(context);
    }

    /**
     * Request faq answer evaluation.
     *
     * @param faqId faq id.
     */
    public final void request(int faqId) {
        FAQAnswerRequest request = new FAQAnswerRequest();
        // faqId is passed through unchecked, so zero or negative ids are sent as given.
        request.faqId = faqId;
        request.sessionId = ChatSessionStore.getSessionId();

        FaqAnswerEvaluationTask faqEvaluationTask = new FaqAnswerEvaluationTask(this);
        faqEvaluationTask.executeWithoutCache(request);
    }
}
