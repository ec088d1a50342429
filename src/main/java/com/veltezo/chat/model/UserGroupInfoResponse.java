package com.veltezo.chat.model;

import java.util.List;

/**
 * 群列表返回信息。
 * 三种类型的群列表
 */
public class UserGroupInfoResponse {
    /**
     * 普通群列表。
     */
    public List<NormalGroupInfo> normalGroupList;

    /**
     * 爱玩群列表。
     */
    public List<InterestGroupInfo> interestGroupList;

    /**
     * 领队群列表。
     */
    public List<EntourageGroupInfo> entourageGroupList;
}
