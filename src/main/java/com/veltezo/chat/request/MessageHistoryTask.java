/*
 * Turns the message history outcome into one of two listener calls: onRequestSuccess with the
 * response when mSuccess is set, and onRequestFailed otherwise or on error.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.MessageHistoryRequest;
import com.veltezo.chat.model.MessageHistoryResponse;

public final class MessageHistoryTask extends BaseProcessorV2<MessageHistoryListener>.ProcessorTask<MessageHistoryRequest, MessageHistoryResponse> {
    final MessageHistoryProcessor processor;

    public MessageHistoryTask(MessageHistoryProcessor processor) {
        // Binds this inner task to the processor whose mListener it calls.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.MESSAGE_HISTORY;
    }

    @Override
    protected final void requestCallback(MessageHistoryResponse responseModel, boolean success) {
        // The inherited mSuccess field decides the branch; the success argument goes unread.
        if (this.mSuccess) {
            this.processor.mListener.onRequestSuccess(responseModel);
        } else {
            this.processor.mListener.onRequestFailed();
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // super.onError runs first, then the listener gets the failure call with no error details.
        this.processor.mListener.onRequestFailed();
    }
}
