package com.veltezo.chat.model;

/**
 * 爱玩群详情。
 *
 */
public class InterestGroupInfo {

    /**
     * 组id
     */
    public long groupId;

    /**
     * 爱玩组名
     */
    public String groupName;

    /**
     * 组类型
     */
    public int interestType;

    /**
     * 爱玩群组描述
     */
    public String groupDescription;

    /**
     * 爱玩群中人数
     */
    public int userCount;

    /**
     * 等带出行的人数
     */
    public int waitTourMemberCount;

    /**
     * 正在出游的人数
     */
    public int onTourMemberCount;

    /**
     * 出游后的人数
     */
    public int beenTourMemberCount;

    /**
     * 环信表示的爱玩群消息数。
     * 统计上前 N 页的爱玩群、普通群或单聊的消息数，界面上显示在session界面。
     */
    public int unreadCount;

    /**
     * 额外的链接
     */
    public String extendLinkUrl;
    /**
     * 群头像
     */
    public String imageUrl;

    /**
     * 是否关注
     */
    public boolean isCared;

    /**
     * 是否展示出游状态
     */
    public boolean showTravelStatus;

    /**
     * 加入群时间
     */
    public String joinTime;

    /**
     * 推送标签
     */
    public String jpushTag;

    /**
     * 是否支持消息接收:
     */
    public boolean isSupportXmpp;

    /**
     * 最新消息
     */
    public String lastMessageContent;

    /**
     * 群聊成员通知开关，默认开启
     */
    public boolean openNotice = true;

}
