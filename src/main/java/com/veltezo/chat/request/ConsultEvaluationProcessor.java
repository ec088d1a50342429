/*
 * Builds an evaluation request from the stored chat session id plus the caller's service session
 * id, channel and rating, then sends it uncached through ConsultEvaluationTask. The task's
 * callback does nothing with the reply.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ConsultEvaluationRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * AI咨询评价processor
 */
public final class ConsultEvaluationProcessor extends BaseProcessorV2<Object> {

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ConsultEvaluationProcessor(Context context) {
        super(context);
    }

    /**
     * 提交评价信息
     *
     * @param serviceSessionId serviceSessionId 服务端返回的服务会话id
     * @param channelId  渠道
     * @param satisfactionLevel 评价
     */
    public final void submitEvaluation(String serviceSessionId, int channelId, int satisfactionLevel) {
        ConsultEvaluationRequest request = new ConsultEvaluationRequest();
        // The session id comes from ChatSessionStore at call time, not from the caller.
        request.sessionId = ChatSessionStore.getSessionId();
        request.serviceSessionId = serviceSessionId;
        request.channelId = channelId;
        request.satisfactionLevel = satisfactionLevel;
        // A fresh task is created for each call.
        new ConsultEvaluationTask(this).executeWithoutCache(request);
    }
}
