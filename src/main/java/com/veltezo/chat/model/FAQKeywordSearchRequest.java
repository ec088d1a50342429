/*
 * Extends SessionIdRequest with a single searchKeyword string.
 */
package com.veltezo.chat.model;

public class FAQKeywordSearchRequest extends SessionIdRequest {
    public String searchKeyword;
}
