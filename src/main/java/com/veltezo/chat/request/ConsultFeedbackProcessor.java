/*
 * Sends a request that the caller built uncached through ConsultFeedbackTask, which passes the
 * outcome to this processor's ConsultFeedbackCallback listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ConsultFeedbackRequest;

/**
 * 智能咨询反馈processor
 */
public final class ConsultFeedbackProcessor extends BaseProcessorV2<ConsultFeedbackCallback> {

    /**
     * 构造方法
     * @param context 当前上下文
     */
    public ConsultFeedbackProcessor(Context context) {
        super(context);
    }

    /**
     * 反馈信息
     *
     * @param consultFeedbackInfo 反馈信息
     */
    public final void request(ConsultFeedbackRequest consultFeedbackInfo) {
        // Unlike the evaluation and history processors, this one does not fill sessionId, so the
        // caller must set it on the request.
        new ConsultFeedbackTask(this).executeWithoutCache(consultFeedbackInfo);
    }
}
