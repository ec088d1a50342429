/*
 * Checks a phone code against the passwordCheck endpoint for a PhoneCodeProcessor and reports
 * through onPhoneCodeVerify. A completed request passes the server's success flag with a null
 * message, even when that flag is false. A failure runs the base error handling and then passes
 * false with mErrorMsg, the last decoded server message or "unknown".
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.PhoneCodeInputInfo;

final class VerifyPhoneCodeTask extends
        BaseProcessorV2<PhoneCodeListener>.ProcessorTask<PhoneCodeInputInfo, Object> {
    
    final PhoneCodeProcessor phoneCodeProcessor;

    /**
     * Default constructor.
     * 
     * @param processor
     *            The callee processor.
     */
    private VerifyPhoneCodeTask(PhoneCodeProcessor processor) {
        processor.super();
        this.phoneCodeProcessor = processor;
    }

    /**
     * The byte argument is never read; it only separates this constructor from the private one.
     */
    VerifyPhoneCodeTask(PhoneCodeProcessor processor, byte ignored) {
        this(processor);
    }

    @Override
    protected UrlFactory getRequestUrl() {
        return ApiEndpoint.passwordCheck;
    }

    @Override
    protected void requestCallback(Object callback, boolean requestCache) {
    	phoneCodeProcessor.mListener.onPhoneCodeVerify(mSuccess, null);
    }

    @Override
    protected void onError(RestRequestException e) {
        super.onError(e);
        phoneCodeProcessor.mListener.onPhoneCodeVerify(false, mErrorMsg);
    }
}
