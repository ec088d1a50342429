/*
 * Sends login credentials to the login endpoint for UserProcessor and reports the result through
 * the listener's onLogin with the account's phone number and real name.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.LoginInfo;
import com.veltezo.app.model.entity.user.LoginInputInfo;

final class LoginTask extends BaseProcessorV2<UserListener>.ProcessorTask<LoginInputInfo, LoginInfo> {

    final UserProcessor processor;

    LoginTask(UserProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.login;
    }

    @Override
    protected final void requestCallback(LoginInfo data, boolean success) {
        // A missing response becomes empty strings here, while the error path below passes null
        // for both.
        String phoneNum = data == null ? "" : data.phoneNum;
        String realName = data == null ? "" : data.realName;
        processor.mListener.onLogin(mSuccess, phoneNum, realName);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Reports the inherited mSuccess rather than a literal false.
        processor.mListener.onLogin(mSuccess, null, null);
    }

}
