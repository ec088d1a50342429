package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ChatSendMessaegRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 发送消息 processor
 * 
 */
public final class SendProductShareMessageProcessor extends BaseProcessorV2<SendMessageListener> {
    /**
     * Key of the most recent send. Each task takes it when it is made, not when the response
     * arrives.
     */
    String msgKey;

    public SendProductShareMessageProcessor(Context context) {
        super(context);
    }

    public final void sendMessage(String msgContent, String msgKey, int msgType,
            long groupId, int currentGroupIdType) {
        ChatSendMessaegRequest requestInfo = new ChatSendMessaegRequest();
        requestInfo.content = msgContent;
        requestInfo.groupId = groupId;
        requestInfo.groupType = currentGroupIdType;
        requestInfo.msgKey = msgKey;
        requestInfo.userIdentity = ChatSessionStore.getIdentity();
        requestInfo.sessionID = ChatSessionStore.getSessionId();
        requestInfo.msgType = msgType;
        // Stored here so the task made next reports which message succeeded or failed.
        this.msgKey = msgKey;
        // Not registered, so a later send does not cancel this one; destroy() drops its answer by
        // clearing the listener.
        new SendProductShareMessageTask(this).execute(requestInfo);
    }

    /**
     * 设置MsgKey
     */
    public final void setMsgKey(String key) {
        // Replacing the key changes what the next task made reports, not a request in flight.
        msgKey = key;
    }
}
