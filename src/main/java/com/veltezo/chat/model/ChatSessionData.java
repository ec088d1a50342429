package com.veltezo.chat.model;

/**
 * session数据。
 */
public class ChatSessionData {
    /**
     * 服务端聊天的会话ID。
     */
    public String sessionId;

    /**
     * 会话标题。
     */
    public String sessionTitle;

    /**
     * 会话图像。
     */
    public String sessionImage;

    /**
     * 会话类型。
     * 1：联系人类型
     * 2：群联系人类型
     */
    public int sessionType;

    /**
     * 会话最后一条消息。
     * 可能是文本，图片，语音等类型
     */
    public String latestMessage;

    /**
     * 会话最后一条消息时间。
     */
    public String latestMessageSendTime;

    /**
     * 会话未读消息数。
     */
    public int onlineUnreadCount;

    /**
     * 会话离线消息数。
     */
    public int offlineUnreadCount;

    /**
     * 群组类型。
     */
    public int groupType;

    /**
     * 加入群的时间。
     */
    public String joinTime;

    /**
     * 群关闭状态。
     * true 群关闭
     * false 群没有关闭
     */
    public boolean groupClosed;

    /**
     * 草稿。
     */
    public String draft;

    /**
     * 是否删除该item。
     */
    public boolean deleted;

    /**
     * 是否需要显示普通群item。
     */
    public boolean showNormalGroup;
}
