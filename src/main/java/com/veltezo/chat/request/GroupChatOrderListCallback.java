package com.veltezo.chat.request;

import com.veltezo.chat.model.GroupChatOrderListResponse;

/**
 * 订单列表回调
 */
public interface GroupChatOrderListCallback {
    /**
     * 请求成功跳转
     *
     * @param response 响应结果
     */
    void onRequestSuccess(GroupChatOrderListResponse response);
}
