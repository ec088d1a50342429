/*
 * Response that holds a single int faqEstimation.
 */
package com.veltezo.chat.model;

public class FAQGetAnswerEvaluationResponse {
    public int faqEstimation;
}
