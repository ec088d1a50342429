/*
 * Flat holder for one message's ids, type, content, send time and sender profile; every field is
 * public and nothing is checked.
 */
package com.veltezo.chat.model;

public class MessageInfo {
    public long messageId;
    public String msgKey;
    public int messageType;
    public String content;
    public long sendTime;
    public String senderIdentity;
    public long userId;
    public int userType;
    public int audioLen;
    public int travel_status;
    public String smallAvatarUrl;
    public String nickname;
}
