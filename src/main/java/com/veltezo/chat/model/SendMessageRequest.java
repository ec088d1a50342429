/*
 * Send fields: session, identity, group id and type, msgKey and content text.
 */
package com.veltezo.chat.model;

public class SendMessageRequest {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int groupType;
    public String msgKey;
    public String content;
}
