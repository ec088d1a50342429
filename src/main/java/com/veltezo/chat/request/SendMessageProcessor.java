package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SendMessageRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Sending message processor
 * 
 */
public final class SendMessageProcessor extends BaseProcessorV2<SendMessageListener> {

    /**
     * Callbacks read this field when they fire, so a send started later replaces the key that
     * earlier tasks will report.
     */
    String pendingMsgKey;
    
    public SendMessageProcessor(Context context) {
        super(context);
    }

    public final void sendMessage(String content, String msgKey, long groupId, int chatIdentity) {
        SendMessageRequest data = new SendMessageRequest();
        data.content = content;
        data.groupId = groupId;
        data.groupType = chatIdentity;
        data.msgKey = msgKey;
        data.userIdentity = ChatSessionStore.getIdentity();
        data.sessionID = ChatSessionStore.getSessionId();
        // Stored before executing so the key is in place when the task calls back.
        pendingMsgKey = msgKey;
        SendMessageTask sendMessageTask = new SendMessageTask(this);
        sendMessageTask.executeWithoutCache(data);
    }
    
    public final void setMsgKey(String pendingMsgKey) {
        this.pendingMsgKey = pendingMsgKey;
    }
}
