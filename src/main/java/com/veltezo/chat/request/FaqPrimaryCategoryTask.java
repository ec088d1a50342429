/*
 * Fetches the first-level FAQ category list for a session-id request and returns it through
 * onFAQPrimaryCategoryListLoaded; mSuccess selects between the response and null, and request
 * errors also yield null after base handling.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.SessionIdRequest;

/**
 * Get primary faq category question.
 */
final class FaqPrimaryCategoryTask extends
        BaseProcessorV2<FaqPrimaryCategoryListener>.ProcessorTask<SessionIdRequest, ConsultFAQCategoryResponse> {
    final FaqPrimaryCategoryProcessor processor;

    FaqPrimaryCategoryTask(FaqPrimaryCategoryProcessor processor) {
        // Binds the task to the processor whose listener it calls.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_PRIMARY_CATEGORY_URL;
    }

    @Override
    protected final void requestCallback(ConsultFAQCategoryResponse faqCategoryResponse, boolean fromCache) {
        if (mSuccess) {
            processor.mListener.onFAQPrimaryCategoryListLoaded(faqCategoryResponse);
        } else {
            // A reply without mSuccess is reported as null instead of being passed on.
            processor.mListener.onFAQPrimaryCategoryListLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Null here matches the unsuccessful-reply case, so the listener has a single failure path
        // to handle.
        processor.mListener.onFAQPrimaryCategoryListLoaded(null);
    }
}
