package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.model.entity.user.PhoneCodeInputInfo;

/**
 * Processor that sends and verifies phone codes.
 */
public final class PhoneCodeProcessor extends BaseProcessorV2<PhoneCodeListener> {

    /**
     * Default constructor.
     * 
     * @param context
     *            The context this processor runs in.
     * @param listener
     *            The callback object to receive update.
     */
    public PhoneCodeProcessor(Context context, PhoneCodeListener listener) {
        super(context);
        // Required because both tasks call the listener without a null check.
        if (listener == null) {
            throw new IllegalArgumentException("Argument listener can't be null.");
        }
        mListener = listener;
    }

    public final void sendPhoneCode(PhoneCodeInputInfo inputInfo) {
        // Each call builds a new task, because a task can run only once.
        new SendPhoneCodeTask(this, (byte) 0).executeWithoutCache(inputInfo);
    }

    public final void verifyPhoneCode(PhoneCodeInputInfo inputInfo) {
        new VerifyPhoneCodeTask(this, (byte) 0).executeWithoutCache(inputInfo);
    }
}
