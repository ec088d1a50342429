package com.veltezo.chat.model;

/**
 * 智能咨询拿取信息请求model
 */
public class ConsultAllocRequest {

    /**
     * 会话Id
     */
    public String sessionId;

    /**
     * 服务端返回的服务会话id
     */
    public String serviceSessionId;

    /**
     * actionInfo
     */
    public ConsultAllocInfo actionInfo;
}
