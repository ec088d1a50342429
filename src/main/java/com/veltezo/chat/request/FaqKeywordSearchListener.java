package com.veltezo.chat.request;

import com.veltezo.chat.model.FAQKeywordSearchResponse;

/**
 * Faq keyword search listener.
 */
public interface FaqKeywordSearchListener {
    /**
     * Get faq keyword search result.
     *
     * @param response response.
     */
    void onFAQKeywordSearchLoaded(FAQKeywordSearchResponse response);
}
