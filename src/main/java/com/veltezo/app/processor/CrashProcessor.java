/*
 * Processor that stores the CrashListener given at construction, which CrashTask later notifies
 * through mListener.
 */
package com.veltezo.app.processor;

import android.content.Context;

/**
 * Processor for reporting crash info.
 */
public final class CrashProcessor extends BaseProcessorV2<CrashListener> {

    public CrashProcessor(Context context, CrashListener listener) {
        super(context);
        mListener = listener;
    }

}
