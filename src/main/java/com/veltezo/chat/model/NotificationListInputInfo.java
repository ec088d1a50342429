package com.veltezo.chat.model;

/**
 * 群聊聊组成员消息提醒拉数据接口实体
 */
public class NotificationListInputInfo {
    /**
     * wx_id
     */
    public String sessionID;

    /**
     * user_session_id
     */
    public String token;
}
