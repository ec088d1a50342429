/*
 * Sends a tour status change and passes the untyped result to the success callback when mSuccess
 * is set, or calls the failure callback otherwise and on request errors.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ModifyTourStatusRequest;

final class TourStatusTask extends BaseProcessorV2<TourStatusListener>.ProcessorTask<ModifyTourStatusRequest, Object> {
    final TourStatusProcessor processor;

    TourStatusTask(TourStatusProcessor processor) {
        // Makes the processor the enclosing instance of this inner task.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.MODIFY_TOUR_STATUS;
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // On error, the failure call is skipped when no listener is set.
        if (this.processor.mListener != null) {
            this.processor.mListener.onModifyTourStatusFailed();
        }
    }

    @Override
    protected final void requestCallback(Object object, boolean success) {
        // The branch follows mSuccess; the success argument is not read.
        if (this.mSuccess) {
            this.processor.mListener.onModifyTourStatusSuccess(object);
        } else {
            this.processor.mListener.onModifyTourStatusFailed();
        }
    }
}
