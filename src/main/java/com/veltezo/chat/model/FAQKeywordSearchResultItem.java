/*
 * One search result holding an int itemId, an itemName and an int itemType.
 */
package com.veltezo.chat.model;

public class FAQKeywordSearchResultItem {
    public int itemId;
    public String itemName;
    public int itemType;
}
