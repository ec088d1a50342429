/*
 * Sends a delete-contact request stamped with the current chat session id; DeleteContactTask
 * performs it and calls the processor's DeleteContactListener with success or failure.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.DeleteContractRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Delete contact.
 */
public final class DeleteContactProcessor extends BaseProcessorV2<DeleteContactListener> {

    public DeleteContactProcessor(Context context) {
        super(context);
    }

    /**
     * request to delete contact
     *
     * @param request delete request
     */
    public final void request(DeleteContractRequest request) {
        // Mutates the caller's request object: its sessionId is replaced with the store's current
        // value before sending.
        request.sessionId = ChatSessionStore.getSessionId();
        new DeleteContactTask(this).executeWithoutCache(request);
    }
}
