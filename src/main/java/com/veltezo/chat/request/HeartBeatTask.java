/*
 * Posts a heartbeat request to HEART_BEAT_URL and turns the outcome into one of the two
 * HeartBeatListener calls on the owning processor's listener.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.HeartBeatRequest;

/**
 * Heartbeat task
 * 
 */
public final class HeartBeatTask extends BaseProcessorV2<HeartBeatListener>.ProcessorTask<HeartBeatRequest, Object> {

    HeartBeatProcessor processor;
    
    public HeartBeatTask(HeartBeatProcessor processor) {
        processor.super();
        
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.HEART_BEAT_URL;
    }
    
    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {
        // Branches on the inherited mSuccess flag, not the isSuccess argument; the raw response
        // entity is passed only on success.
        if (mSuccess) {
            processor.mListener.onSendHeartBeatSuccess(responseEntity);
        } else {
            processor.mListener.onSendHeartBeatFailed();
        }
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        
        // Only the error path checks the listener for null, so an exception with no listener set
        // ends after the base handling.
        if (processor.mListener != null) {
            processor.mListener.onSendHeartBeatFailed();
        }
    }
}
