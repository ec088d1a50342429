/*
 * Sends a caller-built tour status change unchanged through a new TourStatusTask, using execute
 * with a one-element array instead of executeWithoutCache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ModifyTourStatusRequest;

public final class TourStatusProcessor extends BaseProcessorV2<TourStatusListener> {
    public TourStatusProcessor(Context context) {
        super(context);
    }

    public final void request(ModifyTourStatusRequest param) {
        new TourStatusTask(this).execute(new ModifyTourStatusRequest[]{param});
    }
}
