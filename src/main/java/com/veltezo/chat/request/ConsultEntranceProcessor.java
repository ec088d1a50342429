/*
 * Builds a consult-entrance check request from the caller's template, order and product-type
 * values plus the current session id, and runs it on a new ConsultEntranceTask whose outcome
 * reaches this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.JudgeConsultEntranceRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 判断是否展示咨询入口接口请求封装类
 *
 */
public final class ConsultEntranceProcessor extends BaseProcessorV2<ConsultEntranceListener> {
    public ConsultEntranceProcessor(Context context) {
        super(context);
    }

    public final void checkConsultEntrance(int templateId, int orderId, int mobProductType) {
        JudgeConsultEntranceRequest requestModel = new JudgeConsultEntranceRequest();
        // The session id is read at call time, so each check uses whatever ChatSessionStore holds
        // then.
        requestModel.sessionId = ChatSessionStore.getSessionId();
        requestModel.templateId = templateId;
        requestModel.orderId = orderId;
        requestModel.mobProductType = mobProductType;
        new ConsultEntranceTask(this).executeWithoutCache(requestModel);
    }
}
