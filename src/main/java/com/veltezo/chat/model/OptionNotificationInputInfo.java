package com.veltezo.chat.model;

import java.util.List;

/**
 * 群聊聊组成员消息提醒保存数据接口实体。
 */
public class OptionNotificationInputInfo {
    /**
     * wx_id
     */
    public String sessionID;

    /**
     * user_session_id
     */
    public String token;

    /**
     * Notice实体List，接口实体中用noticeList标识
     */
    public List<Notice> noticeList;
}
