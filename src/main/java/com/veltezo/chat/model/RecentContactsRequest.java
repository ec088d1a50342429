/*
 * Session request with page and count for paging through recent contacts.
 */
package com.veltezo.chat.model;

public class RecentContactsRequest extends SessionIdRequest {
    public int page;
    public int count;
}
