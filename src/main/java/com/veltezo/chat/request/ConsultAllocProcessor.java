/*
 * Starts allocation requests for a service session. All three entry points build a
 * ConsultAllocRequest with the chat session id from ChatSessionStore and the caller's service
 * session id. They differ in how the action info is supplied and which task sends it. Results from
 * every path reach the same ConsultAllocListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.ConsultAllocInfo;
import com.veltezo.chat.model.ConsultAllocRequest;
import com.veltezo.chat.state.ChatSessionStore;

public final class ConsultAllocProcessor extends
        BaseProcessorV2<ConsultAllocListener> {

    public ConsultAllocProcessor(Context context) {
        super(context);
    }

    public final void requestAllocWithDestination(String currentServiceSessionId, int actionType, int identity, int identityType,
            AllocDestinationInfo destinationGroupInfo) {
        ConsultAllocRequest requestInfo = new ConsultAllocRequest();
        requestInfo.sessionId = ChatSessionStore.getSessionId();
        requestInfo.serviceSessionId = currentServiceSessionId;
        // Builds the action info from the separate arguments, so callers need not construct
        // ConsultAllocInfo themselves.
        ConsultAllocInfo actionInfo = new ConsultAllocInfo();
        actionInfo.actionType = actionType;
        actionInfo.identity = identity;
        actionInfo.identityType = identityType;
        actionInfo.destinationGroup = destinationGroupInfo;
        requestInfo.actionInfo = actionInfo;
        new ConsultAllocTask(this).executeWithoutCache(requestInfo);
    }

    /**
     * Assigns the caller's action info and sends it to ChatUrls.CONSULT_ALLOC through
     * ConsultAllocTask.
     */
    public final void requestAlloc(String currentServiceSessionId, ConsultAllocInfo actionInfo) {
        ConsultAllocRequest requestInfo = new ConsultAllocRequest();
        requestInfo.sessionId = ChatSessionStore.getSessionId();
        requestInfo.serviceSessionId = currentServiceSessionId;
        requestInfo.actionInfo = actionInfo;
        new ConsultAllocTask(this).executeWithoutCache(requestInfo);
    }

    /**
     * Same request as requestAlloc, but sent by ConsultAllocSecondaryTask to the
     * CONSULT_ALLOC_SECONDARY address.
     */
    public final void requestAllocSecondary(String currentServiceSessionId, ConsultAllocInfo actionInfo) {
        ConsultAllocRequest requestInfo = new ConsultAllocRequest();
        requestInfo.sessionId = ChatSessionStore.getSessionId();
        requestInfo.serviceSessionId = currentServiceSessionId;
        requestInfo.actionInfo = actionInfo;
        new ConsultAllocSecondaryTask(this).executeWithoutCache(requestInfo);
    }
}
