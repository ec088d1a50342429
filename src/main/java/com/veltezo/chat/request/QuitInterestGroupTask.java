/*
 * Sends a quit-interest-group request, reports onQuitGroupSuccess whenever requestCallback runs,
 * and reports onQuitGroupFailed when the request errors.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.NotAttentionToInterestInputInfo;

public final class QuitInterestGroupTask extends
        BaseProcessorV2<InterestGroupListener>.ProcessorTask<NotAttentionToInterestInputInfo, Object> {
    final InterestGroupProcessor processor;

    public QuitInterestGroupTask(InterestGroupProcessor processor) {
        // Makes the processor the enclosing instance of this inner task.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.QUIT_INTEREST_GROUP;
    }

    @Override
    protected final void requestCallback(Object object, boolean success) {
        // The response type is Object and its value is not read; neither mSuccess nor the success
        // argument is checked before success is reported.
        this.processor.mListener.onQuitGroupSuccess();
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        this.processor.mListener.onQuitGroupFailed();
    }
}
