/*
 * Loads an FAQ answer from the FAQ answer URL and hands it to onFAQAnswerLoaded; when mSuccess is
 * unset or an error occurs the listener gets null instead, so a null argument is the single
 * failure signal.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.FAQAnswerRequest;
import com.veltezo.chat.model.FAQAnswerResponse;

/**
 * Task to get faq answer.
 */
final class FaqAnswerTask
        extends BaseProcessorV2<FaqAnswerListener>.ProcessorTask<FAQAnswerRequest, FAQAnswerResponse> {
    final FaqAnswerProcessor processor;

    FaqAnswerTask(FaqAnswerProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_ANSWER_URL;
    }

    @Override
    protected final void requestCallback(FAQAnswerResponse faqAnswerResponse, boolean fromCache) {
        if (mSuccess) {
            // mListener is dereferenced without a null check, so a listener must be attached to
            // the processor before the response arrives.
            processor.mListener.onFAQAnswerLoaded(faqAnswerResponse);
        } else {
            processor.mListener.onFAQAnswerLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Gives the same null result as an unsuccessful reply, after the base handler has run.
        processor.mListener.onFAQAnswerLoaded(null);
    }
}
