package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.model.entity.user.ResetPasswordNewInputInfo;

/**
 * Processor that resets the user's password.
 */
public final class ResetPasswordProcessor extends BaseProcessorV2<ResetPasswordNewListener> {

    /**
     * Default constructor.
     *
     * @param context
     *            The context this processor runs in.
     * @param listener
     *            The callback object to receive update.
     */
    public ResetPasswordProcessor(Context context, ResetPasswordNewListener listener) {
        super(context);
        // Required because the reset result is reported only through this listener.
        if (listener == null) {
            throw new IllegalArgumentException("Argument listener can't be null.");
        }
        mListener = listener;
    }

    public final void resetPassword(ResetPasswordNewInputInfo inputInfo) {
        // Each call builds a new task, because a task can run only once.
        new ResetPasswordNewTask(this).executeWithoutCache(inputInfo);
    }

}
