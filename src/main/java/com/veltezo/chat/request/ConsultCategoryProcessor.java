/*
 * Requests the consult category list for the current session. It wraps the stored session id in a
 * SessionIdRequest and runs a new ConsultCategoryTask, which delivers the result to this
 * processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Get consult category processor.
 */
public final class ConsultCategoryProcessor extends BaseProcessorV2<ConsultCategoryListener>
{
    public ConsultCategoryProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load consult category.
     */
    public final void loadConsultCategory()
    {
        SessionIdRequest customerInfoRequest = new SessionIdRequest();
        customerInfoRequest.sessionId = ChatSessionStore.getSessionId();

        // Uses executeWithoutCache, unlike the plain execute used by some sibling processors.
        new ConsultCategoryTask(this).executeWithoutCache(customerInfoRequest);
    }

}
