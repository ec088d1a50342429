package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request the common problems of the first level.
 */
public final class FaqPrimaryCategoryProcessor extends BaseProcessorV2<FaqPrimaryCategoryListener> {

    public FaqPrimaryCategoryProcessor(Context context) {
        super(context);
    }

    /**
     * Request the common problems of the first level.
     */
    public final void requestPrimaryCategories() {
        SessionIdRequest request = new SessionIdRequest();
        // Only the session id is sent, read from ChatSessionStore per call. The second level needs
        // a category id through FaqSecondaryCategoryProcessor.
        request.sessionId = ChatSessionStore.getSessionId();
        FaqPrimaryCategoryTask faqPrimaryCategoryTask = new FaqPrimaryCategoryTask(this);
        faqPrimaryCategoryTask.executeWithoutCache(request);
    }
}
