/*
 * Posts one chat message to SEND_MESSAGE_URL and reports its result through the listener of the
 * owning SendMessageProcessor. Each report is tagged with the message key copied from the
 * processor's pendingMsgKey when the task is built. Because the key is copied at construction, the
 * processor must store it before creating the task, and later changes to pendingMsgKey do not
 * affect this task.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SendMessageRequest;
import com.veltezo.chat.model.SendMessageResponse;

/**
 * Task of sending session message 
 * 
 */
public final class SendMessageTask extends BaseProcessorV2<SendMessageListener>.ProcessorTask<SendMessageRequest, SendMessageResponse> {

    SendMessageProcessor processor;

    /**
     * The key of the message this task sends, taken when it is made.
     */
    final String msgKey;
    
    protected SendMessageTask(SendMessageProcessor processor) {
        processor.super();
        
        this.processor = processor;
        this.msgKey = processor.pendingMsgKey;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SEND_MESSAGE_URL;
    }
    
    @Override
    protected final void requestCallback(SendMessageResponse respData, boolean isSuccess) {
        // Both callbacks report the key this task was sent with.
        if (mSuccess) {
            // Each listener call is skipped when mListener is null, so the result is then dropped
            // without any callback.
            if (processor.mListener != null) {
                processor.mListener.onSendSuccess(msgKey, respData);
            }
        } else {
            // Failure reports carry the base task's mErrorCode alongside the key.
            if (processor.mListener != null) {
                processor.mListener.onSendFailed(msgKey, mErrorCode);
            }
        }
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        if (processor.mListener != null) {
            // mErrorCode is read after super.onError has run, and both failure paths end in
            // onSendFailed with this task's own key.
            processor.mListener.onSendFailed(msgKey, mErrorCode);
        }
    }
}
