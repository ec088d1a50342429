/*
 * Runs the consult service info request against CONSULT_SERVICE_INFO and maps the outcome onto the
 * owning processor's ConsultServiceInfoListener. Successful responses pass the ConsultServiceInfo
 * through. An unsuccessful response and a RestRequestException both produce
 * onGetConsultServiceInfoFailed, with the task's mErrorMsg as the message.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultInitRequest;
import com.veltezo.chat.model.ConsultServiceInfo;

/**
 * Get consult service info task.
 */
final class ConsultServiceInfoTask extends
        BaseProcessorV2<ConsultServiceInfoListener>.ProcessorTask<ConsultInitRequest, ConsultServiceInfo>
{
    final ConsultServiceInfoProcessor processor;

    ConsultServiceInfoTask(ConsultServiceInfoProcessor processor)
    {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl()
    {
        return ChatUrls.CONSULT_SERVICE_INFO;
    }

    @Override
    protected final void requestCallback(ConsultServiceInfo consultServiceInfo, boolean fromCache)
    {
        if (mSuccess)
        {
            processor.mListener.onGetConsultServiceInfoSuccess(consultServiceInfo);
        } else
        {
            // The failure message comes from mErrorMsg, inherited from the base task, not from the
            // response body.
            processor.mListener.onGetConsultServiceInfoFailed(mErrorMsg);
        }
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        // Base handling runs first, and only then is mErrorMsg read for the listener.
        super.onError(restException);

        processor.mListener.onGetConsultServiceInfoFailed(mErrorMsg);
    }
}
