/*
 * Requests the FAQ questions in one category, sending categoryId with the current session id;
 * FaqQuestionTask returns the list, or null, to FaqQuestionListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.FAQCategoryIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request faq question.
 */
public final class FaqQuestionProcessor extends BaseProcessorV2<FaqQuestionListener> {

    public FaqQuestionProcessor(Context context) {
        super(context);
    }

    /**
     * Request faq question.
     *
     * @param categoryId faq category id.
     */
    public final void request(int categoryId) {
        FAQCategoryIdRequest request = new FAQCategoryIdRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        // categoryId is sent as given, with no check against known categories.
        request.categoryId = categoryId;

        FaqQuestionTask faqQuestionTask = new FaqQuestionTask(this);
        faqQuestionTask.executeWithoutCache(request);
    }
}
