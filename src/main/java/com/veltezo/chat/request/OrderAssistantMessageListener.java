package com.veltezo.chat.request;

import com.veltezo.chat.model.OrderAssistantMessageData;

/**
 * Order assistant message callback.
 */
public interface OrderAssistantMessageListener {
    /**
     * Get order assistant message success.
     */
    void onGetOrderAssistantMessageSuccess (OrderAssistantMessageData data);

    /**
     * Called for failed responses and for errors, with no detail.
     */
    void onGetOrderAssistantMessageFailed ();
}
