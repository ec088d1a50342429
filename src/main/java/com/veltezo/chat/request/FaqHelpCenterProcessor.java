/*
 * Requests the FAQ help-center index for the current chat session; FaqHelpCenterTask returns the
 * response, or null on failure, to FaqHelpCenterListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Get faq help center.
 */
public final class FaqHelpCenterProcessor extends BaseProcessorV2<FaqHelpCenterListener> {
    public FaqHelpCenterProcessor(Context context) {
        super(context);
    }

    /**
     * Request to get faq main index
     */
    public final void requestFAQHelpCenter() {
        SessionIdRequest request = new SessionIdRequest();
        // The session id is read at call time, so a later session change affects only later
        // requests.
        request.sessionId = ChatSessionStore.getSessionId();
        FaqHelpCenterTask helpCenterTask = new FaqHelpCenterTask(this);
        helpCenterTask.executeWithoutCache(request);
    }
}
