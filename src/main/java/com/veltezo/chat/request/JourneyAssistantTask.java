/*
 * Delivers journey assistant results: the response goes to the success callback when mSuccess is
 * set, and the failure callback runs when it is not set or when the request errors.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.MessageJourneyAssistantRequest;
import com.veltezo.chat.model.MessageJourneyAssistantResponse;

final class JourneyAssistantTask extends BaseProcessorV2<JourneyAssistantListener>.ProcessorTask<MessageJourneyAssistantRequest, MessageJourneyAssistantResponse> {
    final JourneyAssistantProcessor processor;

    JourneyAssistantTask(JourneyAssistantProcessor processor) {
        // The qualified super call ties this inner task to the processor instance it reports to.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final void requestCallback(MessageJourneyAssistantResponse responseModel, boolean success) {
        // The branch follows the inherited mSuccess field, not the success argument.
        if (this.mSuccess) {
            this.processor.mListener.onJourneyAssistantMessageSuccess(responseModel);
        } else {
            this.processor.mListener.onJourneyAssistantMessageFailed();
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // When no listener is set, the error path sends no callback at all.
        if (this.processor.mListener != null) {
            this.processor.mListener.onJourneyAssistantMessageFailed();
        }
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.JOURNEY_ASSISTANT_MESSAGE;
    }
}
