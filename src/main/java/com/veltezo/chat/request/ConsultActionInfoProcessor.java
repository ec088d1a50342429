/*
 * Fetches action info for one service session. request pairs the chat session id from
 * ChatSessionStore with the given service session id and starts a new ConsultActionInfoTask, which
 * reports back through this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ConsultActionInfoRequest;
import com.veltezo.chat.state.ChatSessionStore;

public final class ConsultActionInfoProcessor extends
        BaseProcessorV2<ConsultActionInfoListener> {

    public ConsultActionInfoProcessor(Context context) {
        super(context);
    }

    public final void request(String currentServiceSessionId) {
        ConsultActionInfoRequest request = new ConsultActionInfoRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.serviceSessionId = currentServiceSessionId;
        new ConsultActionInfoTask(this).executeWithoutCache(request);
    }
}
