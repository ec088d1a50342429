/*
 * Receives the journey assistant message response, or a failure signal without details.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.MessageJourneyAssistantResponse;

public interface JourneyAssistantListener {
    void onJourneyAssistantMessageSuccess(MessageJourneyAssistantResponse response);
    void onJourneyAssistantMessageFailed();
}
