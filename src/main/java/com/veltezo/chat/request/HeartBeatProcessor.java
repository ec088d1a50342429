/*
 * Sends one heartbeat per send call: each call builds a fresh HeartBeatTask bound to this
 * processor and runs it with execute, passing the caller's request unchanged.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.HeartBeatRequest;

/**
 * Sending heartbeat processor
 * 
 */
public final class HeartBeatProcessor extends BaseProcessorV2<HeartBeatListener> {

    public HeartBeatProcessor(Context context) {
        super(context);
    } 
    
    public final void send(HeartBeatRequest data) {
        HeartBeatTask heartBeatTask = new HeartBeatTask(this);
        heartBeatTask.execute(data);
    }
}
