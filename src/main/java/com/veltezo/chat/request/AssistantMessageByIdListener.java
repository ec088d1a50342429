package com.veltezo.chat.request;

import com.veltezo.chat.model.AssistantMessageResponseByIdData;

/**
 * Assistant message by id callback.
 */
public interface AssistantMessageByIdListener
{
    /**
     * Get assistant message success.
     */
    void onGetAssistantMessageByIdSuccess(AssistantMessageResponseByIdData response);

    /**
     * Get assistant message failed.
     */
    void onGetAssistantMessageByIdFailed();
}
