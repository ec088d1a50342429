package com.veltezo.app.processor;

import com.veltezo.app.model.entity.user.EmailRegisterVerifyCodeData;

/**
 * Listener for {@link EmailRegisterVerifyCodeProcessor}
 */
public interface EmailRegisterVerifyCodeListener {

    /**
     * Called when {@link EmailRegisterVerifyCodeProcessor#requestEmailRegisterVerifyCode(int, int)} succeeds.
     * @param data The email register verify code data returned from server.
     */
    public void onGetEmailRegisterVerifyCodeSuccess(EmailRegisterVerifyCodeData data);

    /**
     * Called when email register verify code failed
     */
    public void onGetEmailRegisterVerifyCodeFailed();
}
