package com.veltezo.chat.request;

/**
 * Interface callback after sending heartbeat 
 * 
 */
public interface HeartBeatListener {

    public void onSendHeartBeatSuccess(Object response);
    
    /**
     * Called for unsuccessful responses and for request errors, with no detail.
     */
    public void onSendHeartBeatFailed();
}
