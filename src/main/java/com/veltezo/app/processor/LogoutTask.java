/*
 * Sends the logout request to authLogout for UserProcessor and reports only a success flag through
 * the listener's logout callback.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.LogoutInputInfo;

final class LogoutTask extends BaseProcessorV2<UserListener>.ProcessorTask<LogoutInputInfo,Object> {

    final UserProcessor processor;

    LogoutTask(UserProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.authLogout;
    }

    @Override
    protected final void requestCallback(Object data, boolean success) {
        // The response body is ignored; the inherited mSuccess flag is the reported outcome.
        processor.mListener.logout(mSuccess);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Any request error is reported as a failed logout.
        processor.mListener.logout(false);
    }
}
