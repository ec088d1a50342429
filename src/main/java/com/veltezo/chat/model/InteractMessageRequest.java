package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 档期调查问卷数据实体 提交传送数据
 *
 */
public class InteractMessageRequest implements Serializable {

    /**
     * 发消息的人的xmppId,即成员jid
     */
    public String messageId;

    /**
     * sessionObj
     */
    public String sessionId;

    /**
     * 消息长度 1 2 5 20
     */
    public int getCount;

}
