/*
 * Reports interact message results to the processor's listener: success with the response when
 * mSuccess is set, and a failure call both when it is not and when the request errors.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.InteractMessageRequest;
import com.veltezo.chat.model.InteractMessageResponse;

final class InteractMessageTask extends BaseProcessorV2<InteractMessageListener>.ProcessorTask<InteractMessageRequest, InteractMessageResponse> {
    final InteractMessageProcessor processor;

    InteractMessageTask(InteractMessageProcessor processor) {
        // The qualified super call makes the processor the enclosing instance of this inner task.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.INTERACT_MESSAGE;
    }

    @Override
    protected final void requestCallback(InteractMessageResponse responseModel, boolean success) {
        if (this.mSuccess) {
            this.processor.mListener.onInteractMessageSuccess(responseModel);
        } else {
            this.processor.mListener.onInteractMessageFailed();
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // On error, the failure call is made only if a listener is set.
        if (this.processor.mListener != null) {
            this.processor.mListener.onInteractMessageFailed();
        }
    }
}
