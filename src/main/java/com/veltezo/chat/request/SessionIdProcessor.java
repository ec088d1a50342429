/*
 * Sends the current chat session id to the server. sendSessionId reads the id from
 * ChatSessionStore at call time, wraps it in a SessionIdRequest and runs a new SessionIdTask
 * without cache. The listener type is Object and no result is delivered to callers.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Session id sending processor
 * 
 */
public final class SessionIdProcessor extends BaseProcessorV2<Object> {
    
    public SessionIdProcessor(Context context) {
        super(context);
    }

    public final void sendSessionId() {
        SessionIdRequest data = new SessionIdRequest();
        data.sessionId = ChatSessionStore.getSessionId();
        SessionIdTask sessionIdTask = new SessionIdTask(this);
        sessionIdTask.executeWithoutCache(data);
    }
}
