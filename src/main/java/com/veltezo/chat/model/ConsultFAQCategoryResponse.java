/*
 * FAQ category response: state, title, ConsultFAQItem list, FAQExtendInfo extend and a disabled
 * flag.
 */
package com.veltezo.chat.model;

import java.util.List;

public class ConsultFAQCategoryResponse {
    public int state;
    public String title;
    public List<ConsultFAQItem> categoryList;
    public FAQExtendInfo extend;
    public boolean disabled;
}
