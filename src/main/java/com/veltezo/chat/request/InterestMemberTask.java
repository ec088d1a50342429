/*
 * Sends GetInterestMemberInputInfo to the INTEREST_MEMBER endpoint and reports the outcome to the
 * owning processor's InterestMemberListener. A response with mSuccess set goes to
 * GetInterestMemberSuccess. An unsuccessful response and a RestRequestException both call
 * GetIntererstMemberFailed, which carries no detail.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.GetInterestMemberInputInfo;
import com.veltezo.chat.model.GetInterestMemberResponse;

public final class InterestMemberTask extends BaseProcessorV2<InterestMemberListener>.ProcessorTask<GetInterestMemberInputInfo, GetInterestMemberResponse> {

    final InterestMemberProcessor processor;

    public InterestMemberTask(InterestMemberProcessor processor) {
        // The qualified superclass call ties this task to the given processor as its enclosing
        // instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.INTEREST_MEMBER;
    }

    @Override
    protected final void requestCallback(GetInterestMemberResponse response, boolean fromCache)
    {
        if (mSuccess)
        {
            processor.mListener.GetInterestMemberSuccess(response);
        }
        else
        {
            processor.mListener.GetIntererstMemberFailed();

        }
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        // Base error handling runs before the listener hears of the failure.
        super.onError(restException);
        processor.mListener.GetIntererstMemberFailed();
    }
}
