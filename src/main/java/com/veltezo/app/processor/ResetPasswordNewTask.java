/*
 * Posts password update input to the passwordUpdate endpoint for ResetPasswordProcessor and
 * reports through the listener's onReset with a flag and a message.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.ResetPasswordNewInputInfo;

final class ResetPasswordNewTask extends BaseProcessorV2<ResetPasswordNewListener>.ProcessorTask<ResetPasswordNewInputInfo, Object> {

    final ResetPasswordProcessor processor;

    ResetPasswordNewTask(ResetPasswordProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.passwordUpdate;
    }

    @Override
    protected final void requestCallback(Object data, boolean success) {
        // The success path always passes a null message, even when mSuccess is false.
        processor.mListener.onReset(mSuccess, null);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // Errors report false with the task's mErrorMsg after base handling.
        super.onError(exception);
        processor.mListener.onReset(false, mErrorMsg);
    }

}
