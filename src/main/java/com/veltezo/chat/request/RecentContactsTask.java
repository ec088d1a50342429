/*
 * Sends the recent contacts request; requestCallback reports the list as success on every call,
 * and errors report the inherited error code and message.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.RecentContactsRequest;
import com.veltezo.chat.model.RecentContactsResponse;

final class RecentContactsTask extends BaseProcessorV2<RecentContactsListener>.ProcessorTask<RecentContactsRequest, RecentContactsResponse> {
    final RecentContactsProcessor processor;

    RecentContactsTask(RecentContactsProcessor processor) {
        // Binds this inner task to the processor that owns the listener.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.RECENT_CONTACTS;
    }

    @Override
    protected final void requestCallback(RecentContactsResponse responseModel, boolean success) {
        // Neither mSuccess nor the success argument is checked here.
        this.processor.mListener.onGetRecentContactsListSuccess(responseModel);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // The code and the message are both inherited fields, read after super.onError has run.
        this.processor.mListener.onGetRecentContactsListFailed(this.mErrorCode, this.mErrorMsg);
    }
}
