package com.veltezo.chat.model;

import com.veltezo.app.model.GroupMemberInfo;

import java.util.ArrayList;

/**
 * 获取爱玩群成员信息。
 *
 */
public class GetInterestMemberResponse {

    /**
     * 爱玩群groupID
     */
    public int groupId;

    /**
     * 群更新时间。
     */
    public String groupUpdateTime;

    /**
     * 正常人员列表。
     */
    public ArrayList<GroupMemberInfo> normalMembers;

    /**
     * 正常聊群需要读, 用来去更新群人数
     * 查询结果
     */
    public int normalMembersSize;

    /**
     * 经纪人人员列表。
     */
    public ArrayList<GroupMemberInfo> specialMembers;

    /**
     * 爱玩群页数
     */
    public int pageCount;

}
