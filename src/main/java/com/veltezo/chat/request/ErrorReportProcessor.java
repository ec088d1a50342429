/*
 * Uploads a batch of error entries. post wraps the given list in a PostErrorRequest and runs a new
 * ErrorReportTask without cache. The listener type is Object and the task ignores the reply, so
 * callers receive no result.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ErrorInfo;
import com.veltezo.chat.model.PostErrorRequest;

import java.util.List;

/**
 * Processor of uploading error logs
 * 
 */
public final class ErrorReportProcessor extends BaseProcessorV2<Object> {

    public ErrorReportProcessor(Context context) {
        super(context);
    }

    public final void post(List<ErrorInfo> errorMsgList) {
        ErrorReportTask errorReportTask = new ErrorReportTask(this);
        PostErrorRequest data = new PostErrorRequest();
        data.errorMsgList = errorMsgList;
        errorReportTask.executeWithoutCache(data);
    }
}
