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
     * Key of the send being started. Each task keeps the key it was made with, so a send started
     * later does not change what an earlier one reports.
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
        // Stored before the task is made, which takes the key from here.
        pendingMsgKey = msgKey;
        SendMessageTask sendMessageTask = new SendMessageTask(this);
        // Not registered, so a later send does not cancel this one; destroy() drops its answer by
        // clearing the listener.
        sendMessageTask.execute(data);
    }
    
    public final void setMsgKey(String pendingMsgKey) {
        this.pendingMsgKey = pendingMsgKey;
    }
}
