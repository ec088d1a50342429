/*
 * Chat message fields with sender type, content, client send time, msgKey, audio length and sender
 * profile.
 */
package com.veltezo.chat.model.xmpp;

public class ServeChatMessage {
    public int userType;
    public int messageType;
    public String content;
    public long clientSendTime;
    public String msgKey;
    public int audioLenth;
    public String headImgUrl;
    public String nickname;
}
