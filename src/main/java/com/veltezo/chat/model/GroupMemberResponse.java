package com.veltezo.chat.model;

import com.veltezo.app.model.GroupMemberInfo;

import java.util.ArrayList;

/**
 * 普通群群关系表类。
 *
 */
public class GroupMemberResponse {

    /**
     * 当前组最后的更新时间。
     */
    public String updateTime;

    /**
     * 正常人员列表。
     */
    public ArrayList<GroupMemberInfo> members;

    /**
     * groupId
     */
    public long groupId;
}
