/*
 * Sends the reset request built by ResetPasswordProcessor2 to the passwordReset endpoint and
 * passes the returned SuccessMsgData to the listener's onReset.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.common.SuccessMsgData;
import com.veltezo.app.model.entity.user.ResetPasswordInputInfo;

final class ResetPasswordTask extends BaseProcessorV2<ResetPasswordListener>.ProcessorTask<ResetPasswordInputInfo, SuccessMsgData> {

    final ResetPasswordProcessor2 processor;

    ResetPasswordTask(ResetPasswordProcessor2 processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.passwordReset;
    }

    @Override
    protected final void requestCallback(SuccessMsgData data, boolean success) {
        // The data is forwarded without checking mSuccess or the success argument.
        processor.mListener.onReset(data);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Null signals failure to the listener once base error handling has run.
        processor.mListener.onReset(null);
    }

}
