package com.veltezo.chat.model;

/**
 * 智能咨询评价请求model
 */
public class ConsultEvaluationRequest {

    /**
     * sessionID 友盟登录成功后的sessionID
     */
    public String sessionId;

    /**
     * 服务端返回的服务会话id
     */
    public String serviceSessionId;

    /**
     * 渠道：旅游资讯专用值为8
     */
    public int channelId;

    /**
     * 评价
     */
    public int satisfactionLevel;

}
