package com.veltezo.chat.request;

import com.veltezo.chat.model.FAQGetAnswerEvaluationResponse;

/**
 * Listener for faq answer evaluation.
 */
public interface FaqAnswerEvaluationListener {
    /**
     * Load faq evaluation.
     *
     * @param response response
     */
    void onFAQGetAnswerEvaluation(FAQGetAnswerEvaluationResponse response);
}
