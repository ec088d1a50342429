package com.veltezo.chat.model;

import java.io.Serializable;
import java.util.List;

/**
 * 档期调查问卷数据实体
 *
 */
public class InteractMessageResponse implements Serializable {

    /**
     * 消息列表
     */
    public List<MessageNotificationInfo> list;

}
