/*
 * Adds complaint content text to the fields of GetRecentContactRequest.
 */
package com.veltezo.chat.model;

public class PrivateComplainRequest extends GetRecentContactRequest {
    public String content;
}
