/*
 * Paging fields for message history: session, identity, group, page count and number, and
 * minMsgId.
 */
package com.veltezo.chat.model;

public class MessageHistoryRequest {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int pageCount;
    public int pageNumber;
    public long minMsgId;
}
