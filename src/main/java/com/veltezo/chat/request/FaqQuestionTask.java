/*
 * Loads the question list for an FAQ category and passes it to onFAQQuestionListLoaded when
 * mSuccess is set; otherwise, and on any request error after base handling, the listener receives
 * null.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultFAQQuestionResponse;
import com.veltezo.chat.model.FAQCategoryIdRequest;

/**
 * Task to get faq question.
 */
final class FaqQuestionTask
        extends BaseProcessorV2<FaqQuestionListener>.ProcessorTask<FAQCategoryIdRequest, ConsultFAQQuestionResponse> {
    final FaqQuestionProcessor processor;


    FaqQuestionTask(FaqQuestionProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_QUESTION_LIST_URL;
    }

    @Override
    protected final void requestCallback(ConsultFAQQuestionResponse faqQuestionResponse, boolean fromCache) {
        if (mSuccess) {
            // mListener is used without a null check, so the processor needs its listener set
            // before results come back.
            processor.mListener.onFAQQuestionListLoaded(faqQuestionResponse);
        } else {
            processor.mListener.onFAQQuestionListLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Null signals failure; the exception itself is not passed on to the listener.
        processor.mListener.onFAQQuestionListLoaded(null);
    }
}
