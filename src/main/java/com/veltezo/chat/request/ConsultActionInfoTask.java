/*
 * Posts the request to ChatUrls.CONSULT_ACTION_INFO and delivers the result to the
 * ConsultActionInfoListener: the parsed info on success, null otherwise.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ConsultActionInfoRequest;
import com.veltezo.chat.model.ConsultAllocInfo;

final class ConsultActionInfoTask extends
        BaseProcessorV2<ConsultActionInfoListener>.ProcessorTask<ConsultActionInfoRequest, ConsultAllocInfo> {
    final ConsultActionInfoProcessor processor;

    ConsultActionInfoTask(ConsultActionInfoProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CONSULT_ACTION_INFO;
    }

    @Override
    protected final void requestCallback(ConsultAllocInfo info, boolean isSuccess) {
        // Branches on the inherited mSuccess flag, not the isSuccess argument. An unsuccessful
        // response is reported as null, the same as a network error, so the listener cannot tell
        // the two apart.
        if (mSuccess) {
            processor.mListener.onGetConsultActionInfo(info);
        } else {
            processor.mListener.onGetConsultActionInfo(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onGetConsultActionInfo(null);
    }

}
