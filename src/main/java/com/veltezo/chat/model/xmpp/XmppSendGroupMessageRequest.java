/*
 * Group send fields: session, identity, group id and type, msgKey, message type, content and
 * resourceId.
 */
package com.veltezo.chat.model.xmpp;

public class XmppSendGroupMessageRequest {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int groupType;
    public String msgKey;
    public int msgType;
    public String content;
    public String resourceId;
}
