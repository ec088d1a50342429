/*
 * Extends FAQAnswerRequest, adding an int faqEstimation next to its faqId.
 */
package com.veltezo.chat.model;

public class FAQAnswerEvaluationRequest extends FAQAnswerRequest {
    public int faqEstimation;
}
