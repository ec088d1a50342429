/*
 * FAQ question response: state, title, FAQQuestion list and an FAQExtendInfo extend.
 */
package com.veltezo.chat.model;

import java.util.List;

public class ConsultFAQQuestionResponse {
    public int state;
    public String title;
    public List<FAQQuestion> faqList;
    public FAQExtendInfo extend;
}
