/*
 * Executes the by-token assistant message request against ASSISTANT_MESSAGE_BY_TOKEN and reports
 * to the owning processor's AssistantMessageByTokenListener. A response with mSuccess set passes
 * the data on. An unsuccessful response and a RestRequestException both end in
 * onGetAssistantMessageByTokenFailed, so the listener cannot tell the two apart.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.AssistantMessageByTokenRequest;
import com.veltezo.chat.model.AssistantMessageResponseByTokenData;

/**
 * Assistant message task by token.
 */
final class AssistantMessageByTokenTask extends
        BaseProcessorV2<AssistantMessageByTokenListener>.ProcessorTask<AssistantMessageByTokenRequest, AssistantMessageResponseByTokenData>
{
    final AssistantMessageByTokenProcessor processor;

    AssistantMessageByTokenTask(
            AssistantMessageByTokenProcessor processor)
    {
        // The qualified superclass call makes the processor the enclosing instance of the
        // inherited ProcessorTask.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl()
    {
        return ChatUrls.ASSISTANT_MESSAGE_BY_TOKEN;
    }

    @Override
    protected final void requestCallback(AssistantMessageResponseByTokenData response, boolean fromCache)
    {
        if (mSuccess)
        {
            // With no listener attached, the response is discarded.
            if (processor.mListener != null)
            {
                processor.mListener.onGetAssistantMessageByTokenSuccess(response);
            }

        } else
        {
            if (processor.mListener != null)
            {
                processor.mListener.onGetAssistantMessageByTokenFailed();
            }

        }
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        // The base error handling runs before the listener is told of the failure.
        super.onError(restException);
        if (processor.mListener != null)
        {
            processor.mListener.onGetAssistantMessageByTokenFailed();
        }
    }
}
