/*
 * Submits a complaint about a private contact. submitComplain builds a PrivateComplainRequest from
 * the current session id in ChatSessionStore, the contacted user's id and the complaint text. It
 * sends the request with a new PrivateComplainTask without cache, and the outcome reaches the
 * listener's onPrivateComplain.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.PrivateComplainRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Sending private communication complaint Processor
 * 
 */
public final class PrivateComplainProcessor extends BaseProcessorV2<PrivateComplainListener> {

    public PrivateComplainProcessor(Context context) {
        super(context);
    }

    public final void submitComplain(long userId, String content) {
        PrivateComplainRequest inputInfo = new PrivateComplainRequest();
        inputInfo.sessionId = ChatSessionStore.getSessionId();
        inputInfo.contactUserId = userId;
        inputInfo.content = content;
        PrivateComplainTask privateComplainTask = new PrivateComplainTask(this);
        privateComplainTask.executeWithoutCache(inputInfo);
    }
}
