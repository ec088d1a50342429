/*
 * Asks for a service session id using only the current chat session id, which is built into a
 * SessionIdRequest and run on a new ServiceSessionIdTask without cache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 获取客服会话ID请求封装类
 */
public final class ServiceSessionIdProcessor extends BaseProcessorV2<ServiceSessionIdListener> {
    public ServiceSessionIdProcessor(Context context) {
        super(context);
    }

    /**
     * Takes no arguments; all of its input comes from ChatSessionStore.
     */
    public final void requestServiceSessionId() {
        SessionIdRequest requestModel = new SessionIdRequest();
        requestModel.sessionId = ChatSessionStore.getSessionId();
        new ServiceSessionIdTask(this).executeWithoutCache(requestModel);
    }
}
