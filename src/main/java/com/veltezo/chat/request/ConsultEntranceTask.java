/*
 * Sends the consult-entrance check to its chat URL and turns each outcome into a single listener
 * call: the response when the base class marks success, otherwise null.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.JudgeConsultEntranceRequest;
import com.veltezo.chat.model.JudgeConsultEntranceResponse;

final class ConsultEntranceTask extends BaseProcessorV2<ConsultEntranceListener>.ProcessorTask<JudgeConsultEntranceRequest, JudgeConsultEntranceResponse> {
    final ConsultEntranceProcessor processor;

    ConsultEntranceTask(ConsultEntranceProcessor processor) {
        // ProcessorTask is an inner class of BaseProcessorV2, so this qualified super call makes
        // the given processor its enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.JUDGE_CONSULT_ENTRANCE;
    }

    @Override
    protected final void requestCallback(JudgeConsultEntranceResponse responseModel, boolean success) {
        // The branch follows the inherited mSuccess field; the success parameter is not read.
        if (this.mSuccess) {
            this.processor.mListener.onJudgeConsultEntrance(responseModel);
        } else {
            this.processor.mListener.onJudgeConsultEntrance(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // Errors also yield null, so the listener sees the same value for a failed request and an
        // error.
        this.processor.mListener.onJudgeConsultEntrance(null);
    }
}
