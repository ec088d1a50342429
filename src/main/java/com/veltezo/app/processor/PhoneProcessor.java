package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.model.entity.phone.PhoneInputInfo;

/**
 * Processor that reports a phone call to the server.
 */
public final class PhoneProcessor extends BaseProcessorV2<Object> {

    /**
     * Default constructor.
     * 
     * @param context
     *            The context this processor runs in.
     */
    public PhoneProcessor(Context context) {
        super(context);
    }

    public final void phoneCalled(PhoneInputInfo inputInfo) {
        // Builds a new task for each call, because a task can run only once. No result reaches the
        // caller.
        new PhoneCallTask(this, (byte) 0).execute(inputInfo);
    }

}
