/*
 * Fetches order card data from ORDER_CARD_INFO_URL for the owning OrderCardProcessor. The listener
 * has only a success method, so a request exception is signalled to it by a null argument.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.OrderCardInfoInput;
import com.veltezo.chat.model.OrderMessageData;

/**
 * Task of loading order information
 * 
 */
final class OrderCardTask extends BaseProcessorV2<OrderCardListener>.ProcessorTask<OrderCardInfoInput, OrderMessageData> {

    OrderCardProcessor processor;
    
    OrderCardTask(OrderCardProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.ORDER_CARD_INFO_URL;
    }
    
    @Override
    protected final void requestCallback(OrderMessageData data, boolean isSuccess) {
        // Forwards the entity without checking mSuccess or isSuccess, so an unsuccessful
        // completion reaches the listener as whatever entity the base task passed in.
        processor.mListener.onOrderCardInfoSuccess(data);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onOrderCardInfoSuccess(null);
    }
}
