package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 群聊的详细信息。
 * 包括群的标题，描述 ，边界，标签，头像等
 */
public class CommonSessionData implements Serializable {
    /**
     * 会话Id
     */
    public String sessionId;

    /**
     * 会话标题
     */
    public String title;

    /**
     * 会话图片
     */
    public String image;

    /**
     * 会话描述
     */
    public String desc;
}
