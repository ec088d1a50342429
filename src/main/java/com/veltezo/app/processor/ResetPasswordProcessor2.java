package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.ResetPasswordInputInfo;

/**
 * Reset the password of a phone number or email account.
 */
public final class ResetPasswordProcessor2 extends BaseProcessorV2<ResetPasswordListener> {

    public ResetPasswordProcessor2(Context context) {
        super(context);
    }

    /**
     * Reset password of specific account. Both phone number and email account are supported.
     * @param type Set to 0 if the account to reset is phone number. Set to 1 for email account.
     * @param phoneNum Phone number of the account to reset, or its email address when type is 1.
     * @param verifyCode Verify code of the account to reset.
     */
    public final void resetPassword(int type, String phoneNum, String verifyCode) {
        ResetPasswordInputInfo inputInfo = new ResetPasswordInputInfo();
        inputInfo.sessionId = AppConfig.getSessionId();
        inputInfo.type = type;
        inputInfo.verifyCode = verifyCode;
        if (type == 0) {
            inputInfo.phoneNum = phoneNum;
        } else if (type == 1) {
            inputInfo.email = phoneNum;
        }
        new ResetPasswordTask(this).executeWithoutCache(inputInfo);
    }

}
