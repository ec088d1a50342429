/*
 * Requests one page of AI consult history older than a given message id. The session id is filled
 * from ChatSessionStore, and the request is sent uncached through ConsultHistoryTask, which
 * reports the result to this processor's ConsultHistoryCallback.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ConsultHistoryMessageRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * ai咨询历史记录
 */
public final class ConsultHistoryProcessor extends BaseProcessorV2<ConsultHistoryCallback> {

    /**
     * 构造函数。
     *
     * @param context 界面上下文。
     */
    public ConsultHistoryProcessor(Context context) {
        super(context);
    }

    /**
     * 加载更多，请求某个下标之前的消息
     *
     * @param serviceSessionId serviceSessionId 服务端返回的服务会话id
     * @param minMessageId 最小下标
     * @param pageCount 每页数量
     */
    public final void requestHistoryMessages(String serviceSessionId, long minMessageId, int pageCount) {
        ConsultHistoryMessageRequest request = new ConsultHistoryMessageRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.serviceSessionId = serviceSessionId;
        // Worked example: if the smallest loaded id is 120 and pageCount is 20, the call asks for
        // the 20 messages that come before 120.
        request.minMessageId = minMessageId;
        request.pageCount = pageCount;
        new ConsultHistoryTask(this).executeWithoutCache(request);
    }
}
