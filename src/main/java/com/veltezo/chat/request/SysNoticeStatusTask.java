/*
 * Posts a SysNoticeStatusInput to ChatUrls.SYS_NOTICE_STATUS and reduces both outcomes to one
 * boolean for the SysNoticeStatusListener, skipping the call when no listener is set.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SysNoticeStatusInput;

public final class SysNoticeStatusTask extends
        BaseProcessorV2<SysNoticeStatusListener>.ProcessorTask<SysNoticeStatusInput, Object> {
    final SysNoticeStatusProcessor processor;

    public SysNoticeStatusTask(SysNoticeStatusProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SYS_NOTICE_STATUS;
    }

    @Override
    protected final void requestCallback(Object response, boolean isSuccess) {
        if (processor.mListener != null)
            processor.mListener.onSysNoticeStatusLoaded(mSuccess);
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        if (processor.mListener != null)
            processor.mListener.onSysNoticeStatusLoaded(false);
    }
}
