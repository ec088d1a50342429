/*
 * Extends SessionIdRequest with a single int productType.
 */
package com.veltezo.chat.model;

public class GetFAQCategoryIdRequest extends SessionIdRequest {
    public int productType;
}
