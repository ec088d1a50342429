/*
 * Serve send fields with session and identity but no group or user target field.
 */
package com.veltezo.chat.model.xmpp;

public class XmppSendServeMessageRequest {
    public String sessionID;
    public String userIdentity;
    public String msgKey;
    public int msgType;
    public String content;
    public String resourceId;
    public long clientSendTime;
}
