/*
 * Runs the by-id assistant message request against ASSISTANT_MESSAGE_BY_ID and turns its outcome
 * into one of the two AssistantMessageByIdListener callbacks on the owning processor. A response
 * with mSuccess set goes to the success callback. An unsuccessful response and an error both lead
 * to the failed callback, which carries no detail.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.AssistantMessageByIdRequest;
import com.veltezo.chat.model.AssistantMessageResponseByIdData;

/**
 * Assistant message task by id.
 */
final class AssistantMessageByIdTask extends
        BaseProcessorV2<AssistantMessageByIdListener>.ProcessorTask<AssistantMessageByIdRequest, AssistantMessageResponseByIdData>
{
    final AssistantMessageByIdProcessor processor;

    AssistantMessageByIdTask(
            AssistantMessageByIdProcessor processor)
    {
        // Binds this task to the processor as its enclosing instance; the processor field keeps a
        // typed reference for reaching mListener.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl()
    {
        return ChatUrls.ASSISTANT_MESSAGE_BY_ID;
    }

    @Override
    protected final void requestCallback(AssistantMessageResponseByIdData response, boolean fromCache)
    {
        if (mSuccess)
        {
            // Each callback is guarded, so a processor with no listener drops the result.
            if (processor.mListener != null)
            {
                processor.mListener.onGetAssistantMessageByIdSuccess(response);
            }

        } else
        {
            if (processor.mListener != null)
            {
                processor.mListener.onGetAssistantMessageByIdFailed();
            }

        }
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        super.onError(restException);
        if (processor.mListener != null)
        {
            processor.mListener.onGetAssistantMessageByIdFailed();
        }
    }
}
