package com.veltezo.chat.model;

import java.util.List;

/**
 * 会话id信息。
 */
public class AssistantMessageByIdRequest {

    /**
     * 会话id。
     */
    public String sessionId;

    /**
     * 标签，因为是push消息，所以0：出行信息提醒；1：出行知识提醒；4：生日问候；6：付款催促 8：旅行到达提醒 9：守护时刻消息
     */
    public int cat;

    /**
     * 如果cat是6：id为OrderId。
     */
    public List<AssistantPushIdInfo> idList;
}
