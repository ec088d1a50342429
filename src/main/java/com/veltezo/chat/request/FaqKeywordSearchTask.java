/*
 * Runs an FAQ keyword search against the keyword-search URL and funnels each result into
 * onFAQKeywordSearchLoaded: the response when mSuccess is set, null when it is unset, and null
 * after base error handling when the request fails.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.FAQKeywordSearchRequest;
import com.veltezo.chat.model.FAQKeywordSearchResponse;

/**
 * Task to get faq keyword search.
 */
final class FaqKeywordSearchTask
        extends BaseProcessorV2<FaqKeywordSearchListener>.ProcessorTask<FAQKeywordSearchRequest, FAQKeywordSearchResponse> {
    final FaqKeywordSearchProcessor processor;

    FaqKeywordSearchTask(FaqKeywordSearchProcessor processor) {
        // The qualified super call supplies the processor as the enclosing instance of the inner
        // ProcessorTask class.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_KEYWORD_SEARCH_URL;
    }

    @Override
    protected final void requestCallback(FAQKeywordSearchResponse faqKeywordSearchResponse, boolean fromCache) {
        // A null body with mSuccess set still reaches
        // the listener as null.
        if (mSuccess) {
            processor.mListener.onFAQKeywordSearchLoaded(faqKeywordSearchResponse);
        } else {
            // To the listener, an unsuccessful reply looks the same as an error.
            processor.mListener.onFAQKeywordSearchLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Runs after super.onError, so base error handling is done by the time the listener sees
        // null.
        processor.mListener.onFAQKeywordSearchLoaded(null);
    }
}
