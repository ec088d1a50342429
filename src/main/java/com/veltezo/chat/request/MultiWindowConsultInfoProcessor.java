/*
 * Wraps a service session id together with the current chat session id into a
 * ServiceSessionIdRequest and runs it on a new MultiWindowConsultTask without cache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ServiceSessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 多窗口咨询信息接口请求封装类
 *
 */
public final class MultiWindowConsultInfoProcessor extends BaseProcessorV2<MultiWindowConsultInfoListener> {
    public MultiWindowConsultInfoProcessor(Context param) {
        super(param);
    }

    public final void request(String serviceSessionId) {
        ServiceSessionIdRequest param = new ServiceSessionIdRequest();
        // The chat session id is read when request is called, not when the processor is built.
        param.sessionId = ChatSessionStore.getSessionId();
        param.serviceSessionId = serviceSessionId;
        new MultiWindowConsultTask(this).executeWithoutCache(param);
    }
}
