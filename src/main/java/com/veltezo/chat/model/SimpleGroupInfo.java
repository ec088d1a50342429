package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 简单群聊信息。
 */
public class SimpleGroupInfo implements Serializable {

    /**
     * 名称。
     */
    public String groupName;

    /**
     * 群聊ID。
     */
    public long groupId;

    /**
     * 头像。
     */
    public String groupImage;

    /**
     * 群聊类型。
     */
    public int groupType;
}
