/*
 * Requests one FAQ answer by id for the current chat session; FaqAnswerTask delivers the response,
 * or null, to the processor's FaqAnswerListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.FAQAnswerRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request FAQ answer.
 */
public final class FaqAnswerProcessor extends BaseProcessorV2<FaqAnswerListener> {

    public FaqAnswerProcessor(Context context) {
        super(context);
    }

    /**
     * Request faq answer.
     *
     * @param faqId faq id.
     */
    public final void request(int faqId) {
        FAQAnswerRequest request = new FAQAnswerRequest();
        request.faqId = faqId;
        request.sessionId = ChatSessionStore.getSessionId();
        FaqAnswerTask faqAnswerTask = new FaqAnswerTask(this);
        // Each call creates a new task, so overlapping requests call the listener independently.
        faqAnswerTask.executeWithoutCache(request);
    }
}
