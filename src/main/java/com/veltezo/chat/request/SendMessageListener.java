/*
 * Receives the outcome of a message send, with each call naming the message by its key.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.SendMessageResponse;

/**
 * Interface callback of sending message 
 * 
 */
public interface SendMessageListener {

    public void onSendSuccess(String msgKey, SendMessageResponse resp);
    
    public void onSendFailed(String msgKey, int errorCode);
}
