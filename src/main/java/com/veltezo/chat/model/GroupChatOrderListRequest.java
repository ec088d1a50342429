/*
 * Extends SessionIdRequest with page and limit ints for paging.
 */
package com.veltezo.chat.model;

public class GroupChatOrderListRequest extends SessionIdRequest {
    public int page;
    public int limit;
}
