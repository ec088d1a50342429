/*
 * Fetches consult categories from CONSULT_CATEGORY and funnels every outcome into the single
 * onConsultCategoryLoaded callback of the owning processor's listener. A failure arrives as a null
 * response, so listeners must check for null.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ArtificialConsultCategoryResponse;
import com.veltezo.chat.model.SessionIdRequest;

/**
 * Get consult category task.
 */
final class ConsultCategoryTask extends
        BaseProcessorV2<ConsultCategoryListener>.ProcessorTask<SessionIdRequest, ArtificialConsultCategoryResponse>
{
    final ConsultCategoryProcessor processor;

    ConsultCategoryTask(ConsultCategoryProcessor processor)
    {
        // Binds the task to this processor as the enclosing instance of ProcessorTask.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final void requestCallback(ArtificialConsultCategoryResponse response, boolean fromCache)
    {
        // A response without mSuccess is reported as null, the same as a transport error.
        if (mSuccess)
        {
            processor.mListener.onConsultCategoryLoaded(response);
        } else
        {
            processor.mListener.onConsultCategoryLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        processor.mListener.onConsultCategoryLoaded(null);
    }

    @Override
    protected final UrlFactory getRequestUrl()
    {
        return ChatUrls.CONSULT_CATEGORY;
    }

}
