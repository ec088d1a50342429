package com.veltezo.chat.model;

/**
 * 智能咨询加载历史记录请求model
 */
public class ConsultHistoryMessageRequest {

    /**
     * sessionID 友盟登录成功后的sessionID
     */
    public String sessionId;

    /**
     * 	服务端返回的服务会话id
     */
    public String serviceSessionId;

    /**
     * 最小消息id
     */
    public long minMessageId;

    /**
     * pageCount
     */
    public int pageCount;

}
