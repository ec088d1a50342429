/*
 * Loads order card details. loadOrderCard fills an OrderCardInfoInput with the current session id
 * from ChatSessionStore, the order id and the product type, then runs a new OrderCardTask without
 * cache. The reply arrives through the listener's onOrderCardInfoSuccess.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.OrderCardInfoInput;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Processor of order information load
 * 
 */
public final class OrderCardProcessor extends BaseProcessorV2<OrderCardListener> {

    public OrderCardProcessor(Context context) {
        super(context);
    }
    
    public final void loadOrderCard(int id, int productType) {
        OrderCardInfoInput inputInfo = new OrderCardInfoInput();
        inputInfo.sessionId = (ChatSessionStore.getSessionId());
        inputInfo.orderId = id;
        inputInfo.productType = productType;
        OrderCardTask orderCardTask = new OrderCardTask(this);
        orderCardTask.executeWithoutCache(inputInfo);
    }
}
