/*
 * Sends a group chat order-list request uncached through GroupChatOrderTask, with results going to
 * a GroupChatOrderListCallback.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.GroupChatOrderListRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 订单列表request
 */
public final class GroupChatOrderListProcessor extends BaseProcessorV2<GroupChatOrderListCallback> {

    /**
     * 构造函数
     *
     * @param context 当前上下文
     */
    public GroupChatOrderListProcessor(Context context) {
        super(context);
    }

    /**
     * 发起订单列表请求
     *
     * @param groupChatOrderListRequest 请求入参
     */
    public final void request(GroupChatOrderListRequest groupChatOrderListRequest) {
        // Mutates the passed request and replaces any sessionId the caller set with the stored
        // one. A null request throws NullPointerException here.
        groupChatOrderListRequest.sessionId = ChatSessionStore.getSessionId();
        new GroupChatOrderTask(this).executeWithoutCache(groupChatOrderListRequest);
    }
}
