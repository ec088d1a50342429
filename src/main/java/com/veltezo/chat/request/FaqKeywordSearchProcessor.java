/*
 * Sends the user's search keyword with the current session id to FaqKeywordSearchTask, which
 * reports the results, or null, to FaqKeywordSearchListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.FAQKeywordSearchRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request for faq keyword search.
 */
public final class FaqKeywordSearchProcessor extends BaseProcessorV2<FaqKeywordSearchListener> {

    public FaqKeywordSearchProcessor(Context context) {
        super(context);
    }

    /**
     * Request faq keyword search.
     *
     * @param keyword keyword to search.
     */
    public final void request(String keyword) {
        FAQKeywordSearchRequest request = new FAQKeywordSearchRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        // The keyword is sent unchanged: it is not trimmed, and an empty or null string is passed
        // through as is.
        request.searchKeyword = keyword;
        FaqKeywordSearchTask keywordSearchTask = new FaqKeywordSearchTask(this);
        // Each call starts its own task, so repeated searches reach the listener independently of
        // one another.
        keywordSearchTask.executeWithoutCache(request);
    }
}
