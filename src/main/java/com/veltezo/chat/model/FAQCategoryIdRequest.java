/*
 * Extends SessionIdRequest with a single int categoryId.
 */
package com.veltezo.chat.model;

public class FAQCategoryIdRequest extends SessionIdRequest {
    public int categoryId;
}
