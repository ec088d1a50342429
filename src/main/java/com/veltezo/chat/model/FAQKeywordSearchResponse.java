/*
 * Keyword search response: state, title, result items, FAQExtendInfo extend and a faqEnable flag.
 */
package com.veltezo.chat.model;

import java.util.List;

public class FAQKeywordSearchResponse {
    public int state;
    public String title;
    public List<FAQKeywordSearchResultItem> items;
    public FAQExtendInfo extend;
    public boolean faqEnable;
}
