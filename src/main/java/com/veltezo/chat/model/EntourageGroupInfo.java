package com.veltezo.chat.model;

/**
 * 领队群信息
 */
public class EntourageGroupInfo {
    /**
     * 群组id
     */
    public long groupId;

    /**
     * 群组名
     */
    public String groupName;

    /**
     * 1:易游群组，5:液态模板群组
     */
    public int adminType;

    /**
     * 群头像
     */
    public String imageUrl;

    /**
     * 加入群时间
     */
    public String joinTime;

    /**
     * 群创建时间
     */
    public String createTime;

    /**
     * 群离线未读消息数，暂时不用
     */
    public int unreadCount;

    /**
     * 标签,规则：离这返 + 目的地
     */
    public String jpushTag;

    /**
     * 是否支持消息接收:
     * true：目前可以接受消息
     * false:团期关闭，不允许接收消息
     */
    public boolean isSupportXmpp;

    /**
     * 最新消息对象的json串
     */
    public String lastMessageContent;

    /**
     * 最新消息发送时间
     */
    public long lastMessageSendTime;

    /**
     * 群二维码字符串
     */
    public String qrCodeString;

    /**
     * 群聊成员通知开关
     */
    public boolean openNotice;
    /**
     * 成单id 0代表非成单群组
     */
    public int bindOrderId;
}
