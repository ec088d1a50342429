package com.veltezo.chat.model;

/**
 * AI咨询服务会话id
 */
public class ServiceSessionIdResponse {

    /**
     * 服务端返回的服务会话ID
     */
    public String serviceSessionId;

    /**
     * jid
     */
    public String jid;

    /**
     * imStatus
     * 1 -- 正常
     * 2 -- 拉黑
     * 3 -- 已删除
     */
    public int imStatus;

    /**
     * actionInfo
     */
    public ConsultAllocInfo actionInfo;

    /**
     * 是否是新用户.
     */
    public boolean isNewUser;

    /**
     * skipUrl
     */
    public String skipUrl;

}
