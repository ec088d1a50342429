package com.veltezo.chat.model;

import java.io.Serializable;
import java.util.List;

/**
 * 领队群主和嘉宾信息：
 */
public class EntourageGroupMemberResponse implements Serializable {
    /**
     * 群管理员列表。
     */
    public List<EntourageGroupMember> admins;

    /**
     * 群中成员列表。
     */
    public List<EntourageGroupMember> members;

    /**
     * 群成员总数。
     */
    public int count;

    /**
     * 群ID。
     */
    public long groupId;

}
