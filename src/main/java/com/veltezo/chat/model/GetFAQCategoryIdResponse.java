/*
 * Response pairing a boolean match with an int matchCategoryId.
 */
package com.veltezo.chat.model;

public class GetFAQCategoryIdResponse {
    public boolean match;
    public int matchCategoryId;
}
