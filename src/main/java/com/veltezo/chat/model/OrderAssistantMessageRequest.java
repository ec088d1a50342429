package com.veltezo.chat.model;

/**
 * 进入订单小助手
 *
 */
public class OrderAssistantMessageRequest {

    /**
     * wx_id
     */
    public String sessionID;
    /**
     * minMsgId
     */
    public String minMsgId;
    /**
     * 每页数量 只用在新版小助手
     */
    public int pageCount;

    /**
     * 页码 只用在新版小助手
     */
    public int pageNumber;


}
