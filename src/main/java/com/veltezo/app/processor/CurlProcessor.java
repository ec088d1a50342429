/*
 * Processor whose loadCurlList starts a CurlListTask with no input and no cache; the listener is
 * registered at construction.
 */
package com.veltezo.app.processor;

import android.content.Context;

/**
 * Processor for loading the monitored url list.
 *
 */
public final class CurlProcessor extends BaseProcessorV2<CurlListener> {

    public CurlProcessor(Context context, CurlListener listener) {
        super(context);
        registerListener(listener);
    }

    public final void loadCurlList() {
        new CurlListTask(this).executeWithoutCache(null);
    }

}
