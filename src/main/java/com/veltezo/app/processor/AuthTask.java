/*
 * Authentication request for UserProcessor: posts an AuthInput to the appLoginAuth endpoint and
 * reports the result to the processor's listener through onAuth.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.AuthInput;
import com.veltezo.app.model.entity.user.AuthOutput;

final class AuthTask extends BaseProcessorV2<UserListener>.ProcessorTask<AuthInput, AuthOutput> {

    final UserProcessor processor;

    AuthTask(UserProcessor processor) {
        // ProcessorTask is an inner class of BaseProcessorV2, so this qualified super call binds
        // the task to the given processor as its enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.appLoginAuth;
    }

    @Override
    protected final void requestCallback(AuthOutput data, boolean success) {
        processor.mListener.onAuth(mSuccess, data);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onAuth(false, null);
    }

}
