/*
 * Holds a single productId String for a search by id.
 */
package com.veltezo.chat.model;

public class SearchByIdInputInfo {
    public String productId;
}
