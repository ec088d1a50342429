/*
 * Requests interact messages for the current session, starting from a message id and asking for a
 * given count, through a new InteractMessageTask.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.InteractMessageRequest;
import com.veltezo.chat.state.ChatSessionStore;

public final class InteractMessageProcessor extends BaseProcessorV2<InteractMessageListener> {
    public InteractMessageProcessor(Context context) {
        super(context);
    }

    public final void requestInteractMessages(int getCount, String messageId) {
        InteractMessageRequest requestModel = new InteractMessageRequest();
        requestModel.sessionId = ChatSessionStore.getSessionId();
        requestModel.messageId = messageId;
        requestModel.getCount = getCount;
        // Uses execute with a one-element array rather than executeWithoutCache, which most
        // processors in this package use.
        new InteractMessageTask(this).execute(new InteractMessageRequest[]{requestModel});
    }
}
