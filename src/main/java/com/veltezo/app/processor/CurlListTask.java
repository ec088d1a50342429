/*
 * Fetches the monitorConfig data for CurlProcessor without input and hands the parsed
 * CurlListOutputInfo to the listener's onCurlInfoLoaded.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.CurlListOutputInfo;

final class CurlListTask extends BaseProcessorV2<CurlListener>.ProcessorTask<Void, CurlListOutputInfo> {

    final CurlProcessor processor;

    CurlListTask(CurlProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final void requestCallback(CurlListOutputInfo info, boolean success) {
        processor.mListener.onCurlInfoLoaded(info);
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.monitorConfig;
    }

    /**
     * Does not call super.onError, so no base error handling runs and the listener gets no
     * callback at all when the request fails.
     */
    @Override
    protected final void onError(RestRequestException exception) {
        // NOTES: Overridden to mute the error
    }

}
