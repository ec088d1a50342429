/*
 * Processor that loads push tags for a given input through a PushTagTask without cache, notifying
 * the listener passed to its constructor.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.model.entity.push.PushTagInputInfo;

/**
 * Push pull tag load Processor
 *
 */
public final class PushTagProcessor extends BaseProcessorV2<PushTagListener> {

    public PushTagProcessor(Context context, PushTagListener listener) {
        super(context);
        mListener = listener;
    }

    public final void LoadPushTag(PushTagInputInfo input) {
        PushTagTask task = new PushTagTask(this);
        task.executeWithoutCache(input);
    }

}
