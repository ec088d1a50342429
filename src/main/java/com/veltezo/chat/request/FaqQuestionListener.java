package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultFAQQuestionResponse;

/**
 * Listener for faq question list.
 */
public interface FaqQuestionListener {
    /**
     * Load faq question.
     *
     * @param response response
     */
    void onFAQQuestionListLoaded(ConsultFAQQuestionResponse response);
}
