/*
 * Builds a DynamicCodeInputInfo from the current session id, phone number and captcha and sends it
 * through a DynamicCodeTask, which reports to the listener given at construction.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.DynamicCodeInputInfo;

/**
 * 
 * Request a dynamic verify code for a phone number.
 *
 */
public final class DynamicCodeProcessor extends BaseProcessorV2<DynamicCodeListener> {

    public DynamicCodeProcessor(Context context, DynamicCodeListener listener) {
        super(context);
        // The listener is required up front because DynamicCodeTask calls it without a null check.
        if (listener == null) {
            throw new IllegalArgumentException("Argument listener can't be null.");
        }
        mListener = listener;
    }

    public final void sendDynamicCode(String phoneNo, String captcha) {
        DynamicCodeInputInfo input = new DynamicCodeInputInfo();
        input.sessionId = AppConfig.getSessionId();
        input.tel = phoneNo;
        input.captcha = captcha;
        DynamicCodeTask task = new DynamicCodeTask(this);
        task.executeWithoutCache(input);
    }

}
