/*
 * Fetches the second-level FAQ categories under one category id and reports through
 * onFAQSecondaryCategoryListLoaded. It uses the same ConsultFAQCategoryResponse model as the
 * first-level task, and both failed requests and unsuccessful replies reach the listener as null.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.FAQCategoryIdRequest;

/**
 * Get secondary faq categories.
 */
final class FaqSecondaryCategoryTask extends
        BaseProcessorV2<FaqSecondaryCategoryListener>.ProcessorTask<FAQCategoryIdRequest, ConsultFAQCategoryResponse> {
    final FaqSecondaryCategoryProcessor processor;

    FaqSecondaryCategoryTask(FaqSecondaryCategoryProcessor processor) {
        processor.super();
        // Keeps the concrete processor so the callbacks can reach its listener.
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_SECONDARY_CATEGORY_URL;
    }

    @Override
    protected final void requestCallback(ConsultFAQCategoryResponse faqCategoryResponse, boolean fromCache) {
        // With mSuccess set, a null body still reaches
        // the listener as null.
        if (mSuccess) {
            processor.mListener.onFAQSecondaryCategoryListLoaded(faqCategoryResponse);
        } else {
            // A reply without mSuccess is discarded and reported as null.
            processor.mListener.onFAQSecondaryCategoryListLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Runs after base error handling; the exception is not forwarded, only null.
        processor.mListener.onFAQSecondaryCategoryListLoaded(null);
    }
}
