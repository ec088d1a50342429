/*
 * Holds a question's faqId, faqTitle and categoryId, plus a faqContent string.
 */
package com.veltezo.chat.model;

public class FAQQuestion {
    public int faqId;
    public String faqTitle;
    public int categoryId;
    // 只在答案（FAQAnswerResponse.faq）中返回
    public String faqContent;
}
