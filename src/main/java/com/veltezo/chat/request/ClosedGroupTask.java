/*
 * Posts the session id to ChatUrls.CLOSED_GROUP and forwards the outcome to the owning processor's
 * ClosedGroupListener. The result callback hands over the list, and a network error triggers the
 * failure callback after the base error handling.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.model.SessionIdRequest;

import java.util.List;

final class ClosedGroupTask extends
        BaseProcessorV2<ClosedGroupListener>.ProcessorTask<SessionIdRequest, List<NormalGroupInfo>> {

    final ClosedGroupProcessor processor;
    ClosedGroupTask(ClosedGroupProcessor processor) {
        // ProcessorTask is an inner class of BaseProcessorV2, so this call makes the processor the
        // task's enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CLOSED_GROUP;
    }

    @Override
    protected final void requestCallback(List<NormalGroupInfo> closedGroupInfoList, boolean isSuccess) {
        // mSuccess is not consulted, so every callback result goes to onRequestClosedGroupSuccess.
        processor.mListener.onRequestClosedGroupSuccess(closedGroupInfoList);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // mListener is not null-checked here, so a listener must be set before the request is
        // made.
        processor.mListener.onRequestClosedGroupFailed();
    }

}
