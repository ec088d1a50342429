/*
 * Consult send fields: service session, source, user, msgKey, type, content, resourceId, audio
 * length, client send time and sender profile.
 */
package com.veltezo.chat.model.xmpp;

public class XmppSendConsultMessageRequest {
    public String serviceSessionId;
    // 0 用户发送
    public int sourceFrom;
    public long userId;
    public String msgKey;
    public int msgType;
    public String content;
    public String resourceId;
    public int audioLenth;
    public long clientSendTime;
    public String senderAvatar;
    public String senderNickName;
}
