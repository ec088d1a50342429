/*
 * Reports the top three consult order list to the listener when mSuccess is set; otherwise, and on
 * request errors, it reports the inherited error message.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SessionIdRequest;
import com.veltezo.chat.model.Top3ConsultOrderListResponse;

final class Top3ConsultOrderTask extends BaseProcessorV2<Top3ConsultOrderListener>.ProcessorTask<SessionIdRequest, Top3ConsultOrderListResponse> {
    final Top3ConsultOrderProcessor processor;

    Top3ConsultOrderTask(Top3ConsultOrderProcessor processor) {
        // Binds this inner task to the processor whose listener it calls.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.TOP3_CONSULT_ORDER_LIST;
    }

    @Override
    protected final void requestCallback(Top3ConsultOrderListResponse responseModel, boolean success) {
        // The branch follows the inherited mSuccess field; the success argument is not read.
        if (this.mSuccess) {
            this.processor.mListener.onGetTop3ConsultOrderListSuccess(responseModel);
        } else {
            this.processor.mListener.onGetTop3ConsultOrderListFailed(this.mErrorMsg);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // This is the same failure callback as the unsuccessful branch, so both cases look alike
        // to the listener.
        this.processor.mListener.onGetTop3ConsultOrderListFailed(this.mErrorMsg);
    }
}
