/*
 * Sends an AddRecentContactRequest to the ADD_RECENT_CONTACT endpoint as an inner task of
 * AddRecentContactProcessor, and reports the outcome through that processor's listener. A
 * completed request becomes onAddRecentContactSuccess, and an error becomes
 * onAddRecentContactFailed with the task's error message.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.AddRecentContactRequest;

/**
 * Add recent contact task.
 */
final class AddRecentContactTask extends
        BaseProcessorV2<AddRecentContactListener>.ProcessorTask<AddRecentContactRequest, Object>
{
    final AddRecentContactProcessor processor;

    AddRecentContactTask(AddRecentContactProcessor processor)
    {
        // The qualified superclass call makes the given processor the enclosing instance of
        // ProcessorTask.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl()
    {
        return ChatUrls.ADD_RECENT_CONTACT;
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        super.onError(restException);

        processor.mListener.onAddRecentContactFailed(mErrorMsg);
    }

    @Override
    protected final void requestCallback(Object object, boolean fromCache)
    {
        processor.mListener.onAddRecentContactSuccess();
    }
}
