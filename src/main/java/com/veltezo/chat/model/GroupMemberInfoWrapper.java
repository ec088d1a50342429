package com.veltezo.chat.model;

import com.veltezo.app.model.GroupMemberInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群成员包装类实体
 *
 */
public class GroupMemberInfoWrapper implements Serializable {
    /**
     * 管理员列表。
     */
    public ArrayList<GroupMemberInfo> admins;

    /**
     * 普通成员列表。
     */
    public ArrayList<GroupMemberInfo> members;
}
