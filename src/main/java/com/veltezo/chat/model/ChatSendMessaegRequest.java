/*
 * Send request with session, user identity, group id and type, message key, message type and
 * content.
 */
package com.veltezo.chat.model;

public class ChatSendMessaegRequest {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int groupType;
    public String msgKey;
    public int msgType;
    public String content;
}
