package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 爱玩群详情
 *
 */
public class InterestGroupIntentInfo implements Serializable {
    /**
     * 爱玩群id
     */
    public long groupId;

    /**
     * 爱玩群标题
     */
    public String groupName;
    /**出游状态描述
     */

    public String tourStatus;

    /**
     * 爱玩群描述
     */
    public String groupDesc;
    /**
     * 在线人数
     */
    public int onlineCount;

    /**
     * 打算去
     */
    public int planningCount;

    /**
     * 去过
     */
    public int backCount;

    /**
     * 正在
     */
    public int playingCount;


}
