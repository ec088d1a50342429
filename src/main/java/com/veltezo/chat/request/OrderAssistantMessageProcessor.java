/*
 * Builds an OrderAssistantMessageRequest from the stored session id and the caller's minMsgId. It
 * runs the request through a new OrderAssistantMessageTask, which reports to this processor's
 * listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.OrderAssistantMessageRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Order assistant message processor.
 */
public final class OrderAssistantMessageProcessor extends BaseProcessorV2<OrderAssistantMessageListener>
{
    public OrderAssistantMessageProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load message.
     */
    public final void request(String minMsgId)
    {
        OrderAssistantMessageRequest request = new OrderAssistantMessageRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.minMsgId = minMsgId;
        // Page count and page number are fixed at 10 and 1, so only minMsgId varies between calls.
        request.pageCount = 10;
        request.pageNumber = 1;
        new OrderAssistantMessageTask(this).execute(request);
    }
}
