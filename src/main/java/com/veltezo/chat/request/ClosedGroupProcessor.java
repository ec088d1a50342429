/*
 * Fetches closed groups for the current chat session: requestClosedGroups wraps the session id
 * from ChatSessionStore in a request and starts a new ClosedGroupTask, whose results reach this
 * processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

public final class ClosedGroupProcessor extends
        BaseProcessorV2<ClosedGroupListener> {

    public ClosedGroupProcessor(Context context) {
        super(context);
    }

    public final void requestClosedGroups() {
        SessionIdRequest request = new SessionIdRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        new ClosedGroupTask(this).executeWithoutCache(request);
    }
}
