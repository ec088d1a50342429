package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.EmailRegisterVerifyCodeData;
import com.veltezo.app.model.entity.user.EmailRegisterVerifyCodeInputInfo;

/**
 * Requests email registration verify code data from emailRegisterCode and maps the result to the
 * listener's success or failed callback. Every listener call is guarded, so a processor without a
 * listener just drops the result.
 */
final class EmailRegisterVerifyCodeTask extends BaseProcessorV2<EmailRegisterVerifyCodeListener>.ProcessorTask<EmailRegisterVerifyCodeInputInfo, EmailRegisterVerifyCodeData> {

    final EmailRegisterVerifyCodeProcessor processor;

    EmailRegisterVerifyCodeTask(EmailRegisterVerifyCodeProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.emailRegisterCode;
    }

    @Override
    protected final void requestCallback(EmailRegisterVerifyCodeData data, boolean success) {
        // Branches on the inherited mSuccess flag, not the success argument; when it is false the
        // data is not forwarded.
        if (mSuccess) {
            if (processor.mListener != null) {
                processor.mListener.onGetEmailRegisterVerifyCodeSuccess(data);
            }
        } else {
            if (processor.mListener != null) {
                processor.mListener.onGetEmailRegisterVerifyCodeFailed();
            }
        }
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        // After base error handling the listener, if any, gets the failed callback, the same one
        // as an unsuccessful response.
        super.onError(exception);
        if (processor.mListener != null) {
            processor.mListener.onGetEmailRegisterVerifyCodeFailed();
        }
    }
}
