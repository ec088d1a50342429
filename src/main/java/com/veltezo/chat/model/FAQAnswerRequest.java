/*
 * Extends SessionIdRequest with a single int faqId.
 */
package com.veltezo.chat.model;

public class FAQAnswerRequest extends SessionIdRequest {
    public int faqId;
}
