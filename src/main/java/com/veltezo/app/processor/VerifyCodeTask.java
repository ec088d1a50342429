/*
 * Requests a verification code from ApiEndpoint.authCaptcha for VerifyCodeProcessor and hands the
 * result to its VerifyCodeListener.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.NeedVerifyCodeData;
import com.veltezo.app.model.entity.user.VerifyCodeInputInfo;

/**
 * request verify code task.
 *
 */
final class VerifyCodeTask extends BaseProcessorV2<VerifyCodeListener>.ProcessorTask<VerifyCodeInputInfo, NeedVerifyCodeData> {
    
    final VerifyCodeProcessor mProcessor;

    VerifyCodeTask(VerifyCodeProcessor processor) {
        // The qualified super call binds this inner task to the given processor instance.
        processor.super();
        this.mProcessor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.authCaptcha;
    }
    
    @Override
    protected final void requestCallback(NeedVerifyCodeData verifiedCodedata, boolean showNoMoreDataToast) {
        mProcessor.mListener.onVerifyCodeLoaded(verifiedCodedata);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // After the base handling, failures reach the same callback with null, so listeners must
        // read null as no code loaded.
        mProcessor.mListener.onVerifyCodeLoaded(null);
    }
    
}
