/*
 * Holds the list of Notice settings returned by the notification fetch.
 */
package com.veltezo.chat.model;

import java.util.List;

/**
 * 群聊聊组成员消息提醒拉数据接口实体
 */
public class NotificationListData {

    public List<Notice> noticeList;
}
