/*
 * Loads consult service info for one service session. It pairs the stored session id with the
 * caller's serviceSessionId in a ConsultInitRequest and runs a new ConsultServiceInfoTask, which
 * reports to this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ConsultInitRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Get consult service info processor.
 */
public final class ConsultServiceInfoProcessor extends BaseProcessorV2<ConsultServiceInfoListener>
{
    public ConsultServiceInfoProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load consult service info.
     */
    public final void request(String serviceSessionId)
    {
        ConsultInitRequest initRequest = new ConsultInitRequest();
        initRequest.sessionId = ChatSessionStore.getSessionId();
        initRequest.serviceSessionId = serviceSessionId;

        new ConsultServiceInfoTask(this).executeWithoutCache(initRequest);
    }
}
