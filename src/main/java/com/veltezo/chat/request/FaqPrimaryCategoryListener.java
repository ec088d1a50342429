package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultFAQCategoryResponse;

/**
 * Listener for faq primary question list.
 */
public interface FaqPrimaryCategoryListener {
    /**
     * Load the common problems of the first level.
     *
     * @param faqCategoryResponse response
     */
    void onFAQPrimaryCategoryListLoaded(ConsultFAQCategoryResponse faqCategoryResponse);
}
