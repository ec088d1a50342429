/*
 * Posts an UpdateAngleMarkRequest to ChatUrls.UPDATE_ANGLE_MARK for an AngleMarkProcessor; the
 * error path only runs the base handling and the result callback does nothing, so no listener
 * hears the outcome.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.UpdateAngleMarkRequest;

final class AngleMarkTask extends BaseProcessorV2<Object>.ProcessorTask<UpdateAngleMarkRequest, Object> {

    final AngleMarkProcessor processor;

    AngleMarkTask(AngleMarkProcessor processor) {
        // Binds this inner task to the given processor as its enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.UPDATE_ANGLE_MARK;
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
	}

    @Override
    protected final void requestCallback(Object response, boolean isSuccess) {
	}
}
