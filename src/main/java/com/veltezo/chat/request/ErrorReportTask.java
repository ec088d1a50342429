/*
 * Sends the error-log upload to POST_ERROR_URL for ErrorReportProcessor. Its requestCallback does
 * nothing and it has no onError override, so both success and failure end in the base task's own
 * handling.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.PostErrorRequest;

/**
 * Task of uploading error logs
 * 
 */
public final class ErrorReportTask extends BaseProcessorV2<Object>.ProcessorTask<PostErrorRequest, Object> {

    ErrorReportProcessor processor;

    protected ErrorReportTask(ErrorReportProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.POST_ERROR_URL;
    }

    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {
    }
}
