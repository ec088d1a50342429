/*
 * Runs the recent contact request against RECENT_CONTACT for the owning RecentContactProcessor and
 * reports through its listener. Whatever RecentContact reaches requestCallback goes straight to
 * onGetRecentContactSuccess, without checking mSuccess or the cache flag. Only a
 * RestRequestException leads to onGetRecentContactFailure, which carries mErrorMsg after base
 * handling.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.GetRecentContactRequest;
import com.veltezo.chat.model.RecentContact;

/**
 * Get recent contact request task.
 */
final class RecentContactTask extends BaseProcessorV2<RecentContactListener>.ProcessorTask<GetRecentContactRequest, RecentContact> 
{
    final RecentContactProcessor processor;

    RecentContactTask(RecentContactProcessor processor) 
    {
        // Makes the processor the enclosing instance of ProcessorTask.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() 
    {
        return ChatUrls.RECENT_CONTACT;
    }

    @Override
    protected final void requestCallback(RecentContact recentContact, boolean b) 
    {

    	processor.mListener.onGetRecentContactSuccess(recentContact);
    }

    @Override
    protected final void onError(final RestRequestException restException) 
    {
        super.onError(restException);
        processor.mListener.onGetRecentContactFailure(mErrorMsg);
    }
}
