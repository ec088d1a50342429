/*
 * Requests the top three consult orders for the current chat session by sending a
 * SessionIdRequest, the same request type the service session id lookup uses, through a new
 * Top3ConsultOrderTask.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 咨询top3订单列表请求封装类
 *
 */
public final class Top3ConsultOrderProcessor extends BaseProcessorV2<Top3ConsultOrderListener> {
    public Top3ConsultOrderProcessor(Context context) {
        super(context);
    }

    public final void requestTop3ConsultOrders() {
        SessionIdRequest requestModel = new SessionIdRequest();
        requestModel.sessionId = ChatSessionStore.getSessionId();
        new Top3ConsultOrderTask(this).executeWithoutCache(requestModel);
    }
}
