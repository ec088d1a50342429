/*
 * Answer response: FAQQuestion faq, int evaluation, FAQExtendInfo extend and a disabled flag.
 */
package com.veltezo.chat.model;

public class FAQAnswerResponse {
    public FAQQuestion faq;
    public int evaluation;
    public FAQExtendInfo extend;
    public boolean disabled;
}
