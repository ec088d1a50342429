/*
 * Sends a login check for SessionLoginProcessor and reports the result through its LoginListener.
 * The caller sets the dynamic flag before executing, and that flag picks either the tmpLogin or
 * the authLogin endpoint.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.LoginInfo;
import com.veltezo.app.model.entity.user.LoginVerifyInputInfo;

/**
 * login verify task provider
 *
 */
final class LoginVerifyTask extends BaseProcessorV2<LoginListener>.ProcessorTask<LoginVerifyInputInfo, LoginInfo> {
    
    private boolean isDynamic;
    final SessionLoginProcessor mProcessor;

    LoginVerifyTask(SessionLoginProcessor processor) {
        processor.super();
        this.mProcessor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return isDynamic ? ApiEndpoint.tmpLogin : ApiEndpoint.authLogin;
    }
    
    public final void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    @Override
    protected final void requestCallback(LoginInfo loginInfo, boolean showNoMoreDataToast) {

        // A null result still reaches onLogin, with empty phone and name and an empty
        // international code stored. The success flag comes from the inherited mSuccess.
        String phone = (loginInfo == null) ? "" : loginInfo.phoneNum;
        String name = (loginInfo == null) ? "" : loginInfo.realName;
        AppConfigLib.setIntelCode((loginInfo == null) ? "" : loginInfo.intlCode);
        mProcessor.mListener.onLogin(mSuccess, phone, name, "");

    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // After the base handling runs, errors report failure with null phone and name and the
        // inherited mErrorMsg.
        mProcessor.mListener.onLogin(false, null, null, mErrorMsg);
    }
    
}
