/*
 * Sends an add-recent-contact request for the current chat session through AddRecentContactTask,
 * which reports back through the processor's AddRecentContactListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.AddRecentContactRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Add recent contact.
 */
public final class AddRecentContactProcessor extends BaseProcessorV2<AddRecentContactListener> {

    public AddRecentContactProcessor(Context context) {
        super(context);
    }

    /**
     * request to add a recent contact.
     *
     * @param request request
     */
    public final void request(AddRecentContactRequest request) {
        // Overwrites any sessionId the caller put on the passed object, so the request carries the
        // session current at call time; a null request throws here.
        request.sessionId = ChatSessionStore.getSessionId();
        new AddRecentContactTask(this).executeWithoutCache(request);
    }
}
