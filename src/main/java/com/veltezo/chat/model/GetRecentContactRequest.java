/*
 * Extends SessionIdRequest with a long contactUserId; two other request types here extend it
 * unchanged.
 */
package com.veltezo.chat.model;

public class GetRecentContactRequest extends SessionIdRequest {
    public long contactUserId;
}
