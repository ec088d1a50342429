/*
 * Carries one group's id with a long messageId and an int offlineUnreadGap.
 */
package com.veltezo.chat.model;

/**
 * 请求群列表时上报的本地群消息情况：最新消息id和离线未读差值。
 */
public class GroupRequestMessageInfo {
    public long groupId;
    public long messageId;
    public int offlineUnreadGap;
}
