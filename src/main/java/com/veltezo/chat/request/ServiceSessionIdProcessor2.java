/*
 * Requests a service session through the V3 allocation call. requestServiceSessionId combines the
 * chat session id from ChatSessionStore, the current service session id and caller-built action
 * info, then starts a ServiceSessionIdTask2 that answers through this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ConsultAllocInfoV3;
import com.veltezo.chat.model.ConsultAllocV3Request;
import com.veltezo.chat.state.ChatSessionStore;

public final class ServiceSessionIdProcessor2 extends
        BaseProcessorV2<ServiceSessionIdListener2> {

    public ServiceSessionIdProcessor2(Context context) {
        super(context);
    }

    public final void requestServiceSessionId(String currentServiceSessionId, ConsultAllocInfoV3 consultAlloInfo) {
        ConsultAllocV3Request info = new ConsultAllocV3Request();
        info.sessionId = ChatSessionStore.getSessionId();
        info.serviceSessionId = currentServiceSessionId;
        info.actionInfo = consultAlloInfo;
        new ServiceSessionIdTask2(this).executeWithoutCache(info);
    }
}
