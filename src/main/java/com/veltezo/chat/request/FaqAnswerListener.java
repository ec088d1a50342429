package com.veltezo.chat.request;

import com.veltezo.chat.model.FAQAnswerResponse;

/**
 * Listener for FAQ answer.
 */
public interface FaqAnswerListener {
    /**
     * Load faq answer.
     *
     * @param response response
     */
    void onFAQAnswerLoaded(FAQAnswerResponse response);
}
