/*
 * Consult message with sender and receiver JIDs that can tell whether the user of the current
 * session sent it.
 */
package com.veltezo.chat.model.xmpp;

import com.veltezo.chat.state.ChatSessionStore;

/**
 * 咨询消息
 */
public class ConsultChatMessage extends XmppSendConsultMessageRequest {

    // 发送人JID
    public String senderJID;
    // 接收人JID
    public String toJID;

    public boolean isSelfSend() {
        return this.userId == ChatSessionStore.getUserId();
    }

    public String getContactJID() {
        // For a message sent by the current user, the contact is the receiver; otherwise it is the
        // sender.
        return this.isSelfSend() ? this.toJID : this.senderJID;
    }

}
