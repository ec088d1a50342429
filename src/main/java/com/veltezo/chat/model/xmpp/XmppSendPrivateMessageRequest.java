/*
 * Private send fields addressed by userId, with no session or identity fields of their own.
 */
package com.veltezo.chat.model.xmpp;

public class XmppSendPrivateMessageRequest {
    public long userId;
    public String msgKey;
    public int msgType;
    public String content;
    public String resourceId;
    public int audioLenth;
    public long clientSendTime;
}
