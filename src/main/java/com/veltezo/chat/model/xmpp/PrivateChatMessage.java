/*
 * Private chat message whose userId is compared with the session store's user ID to decide whether
 * it was sent locally, and so which JID belongs to the contact.
 */
package com.veltezo.chat.model.xmpp;

import com.veltezo.chat.state.ChatSessionStore;

public class PrivateChatMessage {

    public long userId;
    public String msgKey;
    public long clientSendTime;
    public int msgType;
    public String content;

    // 语音
    public int audioLenth;

    public String resourceId;

    // 发送人JID
    public String senderJID;
    // 接收人JID
    public String toJID;

    public boolean isSelfSend() {
        return this.userId == ChatSessionStore.getUserId();
    }

    public String getContactJID() {
        // Self-sent messages give toJID; any other message gives senderJID.
        return this.isSelfSend() ? this.toJID : this.senderJID;
    }

}
