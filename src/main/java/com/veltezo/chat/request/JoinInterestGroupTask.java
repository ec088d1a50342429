/*
 * Sends a join-interest-group request and hands the response to onJoinGroupSuccess, or the error
 * message to onJoinGroupFailed when the request errors.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.AttentionToInterestInputInfo;
import com.veltezo.chat.model.JoinInterestGroupResponseData;

public final class JoinInterestGroupTask extends BaseProcessorV2<InterestGroupListener>.ProcessorTask<AttentionToInterestInputInfo, JoinInterestGroupResponseData> {
    final InterestGroupProcessor processor;

    public JoinInterestGroupTask(InterestGroupProcessor processor) {
        // Binds this inner task to the processor whose listener receives the result.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.JOIN_INTEREST_GROUP;
    }

    @Override
    protected final void requestCallback(JoinInterestGroupResponseData object, boolean success) {
        // Neither mSuccess nor the success parameter is checked, so every call of this method
        // reports success with whatever object arrived.
        JoinInterestGroupResponseData responseBody = (JoinInterestGroupResponseData) object;
        this.processor.mListener.onJoinGroupSuccess(responseBody);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // The message comes from the inherited mErrorMsg field and is read after super.onError has
        // run.
        this.processor.mListener.onJoinGroupFailed(this.mErrorMsg);
    }
}
