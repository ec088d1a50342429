/*
 * Wraps the long messageId of a sent message; it defaults to 0.
 */
package com.veltezo.chat.model;

public class SendMessageResponse {
    public long messageId;
}
