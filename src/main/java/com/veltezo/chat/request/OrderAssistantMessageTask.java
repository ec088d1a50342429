/*
 * Executes the order assistant message request against ORDER_ASSISTANT_MESSAGE and turns the
 * result into OrderAssistantMessageListener callbacks on the owning processor. Data is passed on
 * only when mSuccess is set. An unsuccessful response and a RestRequestException both produce
 * onGetOrderAssistantMessageFailed.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.OrderAssistantMessageData;
import com.veltezo.chat.model.OrderAssistantMessageRequest;

/**
 * Order assistant message task.
 */
final class OrderAssistantMessageTask extends BaseProcessorV2<OrderAssistantMessageListener>.ProcessorTask<OrderAssistantMessageRequest, OrderAssistantMessageData> {

    final OrderAssistantMessageProcessor processor;

    OrderAssistantMessageTask(OrderAssistantMessageProcessor processor) {
        // Binds the task to the processor as the enclosing instance of ProcessorTask.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.ORDER_ASSISTANT_MESSAGE;
    }
    @Override
    protected final void requestCallback(OrderAssistantMessageData data, boolean fromCache) {
        if (mSuccess) {
            // Every callback is guarded against a null listener, in which case the result is
            // dropped.
            if (processor.mListener != null) {
                processor.mListener.onGetOrderAssistantMessageSuccess(data);
            }
        } else {
            if (processor.mListener != null) {
                processor.mListener.onGetOrderAssistantMessageFailed();
            }
        }
    }

    @Override
    protected final void onError(RestRequestException restException) {
        // Base handling runs before the failure is reported.
        super.onError(restException);
        if (processor.mListener != null) {
            processor.mListener.onGetOrderAssistantMessageFailed();
        }
    }
}
