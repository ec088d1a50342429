/*
 * Starts a phrase sync. It sends the stored session id and the last phrase update time through a
 * new PhraseTask, which saves the returned phrases and reports them to this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.PhraseRequest;
import com.veltezo.chat.state.ChatSessionStore;

public final class PhraseProcessor extends BaseProcessorV2<PhraseListener> {

    private Context context;

    public PhraseProcessor(Context context) {
        super(context);
    }

    public final void request(Context context) {
        this.context = context;
        PhraseRequest request = new PhraseRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.lastGetTime = ChatSessionStore.getPhraseLastUpdateTime();

        new PhraseTask(this)
                .executeWithoutCache(request);
    }
}
