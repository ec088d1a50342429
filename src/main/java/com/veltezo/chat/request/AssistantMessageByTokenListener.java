package com.veltezo.chat.request;

import com.veltezo.chat.model.AssistantMessageResponseByTokenData;

/**
 * Assistant message by token callback.
 */
public interface AssistantMessageByTokenListener
{
    /**
     * Get assistant message success.
     */
    void onGetAssistantMessageByTokenSuccess(AssistantMessageResponseByTokenData response);

    /**
     * Get assistant message failed.
     */
    void onGetAssistantMessageByTokenFailed();
}
