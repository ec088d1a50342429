/*
 * Requests an email registration verify code sized to the given height and width, tagged with the
 * current session id, through an EmailRegisterVerifyCodeTask.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.EmailRegisterVerifyCodeInputInfo;

/**
 * Email register verify code download Processor
 *
 */
public final class EmailRegisterVerifyCodeProcessor extends BaseProcessorV2<EmailRegisterVerifyCodeListener> {

    public EmailRegisterVerifyCodeProcessor(Context context) {
        super(context);
    }

    /**
     * Height comes first in the parameter list; each value is copied to its matching field.
     */
    public final void requestEmailRegisterVerifyCode(int height, int width){
        EmailRegisterVerifyCodeInputInfo inputInfo = new EmailRegisterVerifyCodeInputInfo();
        inputInfo.sessionID = AppConfig.getSessionId();
        inputInfo.width = width;
        inputInfo.height = height;
        EmailRegisterVerifyCodeTask task = new EmailRegisterVerifyCodeTask(this);
        task.execute(inputInfo);
    }
}
