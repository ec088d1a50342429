package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultFAQCategoryResponse;

/**
 * Listener for faq secondary category list.
 */
public interface FaqSecondaryCategoryListener {
    /**
     * Load the common problems of the second level.
     *
     * @param faqCategoryResponse response
     */
    void onFAQSecondaryCategoryListLoaded(ConsultFAQCategoryResponse faqCategoryResponse);
}
