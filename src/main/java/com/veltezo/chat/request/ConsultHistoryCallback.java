package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultHistoryMessageResponse;

/**
 * AI咨询历史记录回调
 */
public interface ConsultHistoryCallback {

    /**
     * 获取AI咨询历史消息成功
     *
     * @param response response
     */
    void onRequestConsultHistoryMessageSuccess(ConsultHistoryMessageResponse response);

    /**
     * 请求AI咨询历史消息失败
     *
     * @param msg msg
     */
    void onRequestConsultHistoryMessageFailed(String msg);
}
