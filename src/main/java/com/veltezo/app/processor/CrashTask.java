/*
 * Posts crash content to the appCrash endpoint and reports back to CrashProcessor's listener. Both
 * the success and error paths call isSuccess with the same content string, so that callback marks
 * completion, not outcome.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.CrashInputInfo;
import com.veltezo.app.model.CrashOutputData;

/**
 * The request that reports crash content.
 */
public final class CrashTask extends BaseProcessorV2<CrashListener>.ProcessorTask<CrashInputInfo, CrashOutputData> {

    final CrashProcessor processor;
    /**
     * The report text handed back to the listener; the response data itself is not forwarded.
     */
    private String content;
    @Override
    protected UrlFactory getRequestUrl() {
        return ApiEndpoint.appCrash;
    }

    @Override
    protected void requestCallback(CrashOutputData data, boolean success) {
        processor.mListener.isSuccess(content);
    }

    public CrashTask(CrashProcessor processor,String content) {
         processor.super();
        this.processor = processor;
        this.content = content;

    }
    @Override
    protected void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.isSuccess(content);
    }
}
