/*
 * Posts a UserGroupRequest to ChatUrls.USER_GROUP and forwards the result to the processor's
 * UserGroupListener.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.UserGroupInfoResponse;
import com.veltezo.chat.model.UserGroupRequest;

public final class UserGroupTask extends BaseProcessorV2<UserGroupListener>.ProcessorTask<UserGroupRequest, UserGroupInfoResponse> {

    final UserGroupProcessor processor;

    protected UserGroupTask(UserGroupProcessor processor) {
        // ProcessorTask is an inner class of BaseProcessorV2, so this binds the task to its
        // processor as the enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.USER_GROUP;
    }

    @Override
    protected final void requestCallback(UserGroupInfoResponse userGroupInfo, boolean isSuccess) {
        // The result is passed on only when the call succeeded.
        if (mSuccess) {
            processor.mListener.onRequestSuccess(userGroupInfo);
            return;
        }
        // Reached when mSuccess is false; the response is dropped and only the failure call is
        // made.
        processor.mListener.onRequestFailed();
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // mListener is not null-checked, so a listener must be set before requesting.
        processor.mListener.onRequestFailed();
    }
}
