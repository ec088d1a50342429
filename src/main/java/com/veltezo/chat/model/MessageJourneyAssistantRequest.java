package com.veltezo.chat.model;

/**
 * 出发小助手进入，传输页数数据实体
 */
public class MessageJourneyAssistantRequest {
    /**
     * sessionId
     */
    public String sessionId;
    /**
     * orderId
     */
    public int orderId = -1;
    /**
     * 当前页码
     */
    public int currentPage;
    /**
     * 页面大小
     */
    public int limit;

}
