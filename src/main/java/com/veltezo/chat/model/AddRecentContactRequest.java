package com.veltezo.chat.model;

/**
 * 新增最近联系人。
 */
public class AddRecentContactRequest {

    /**
     * 会话id。
     */
    public String sessionId;

    /**
     * 最近联系人的id
     */
    public long contactUserId;

    /**
     * postId，只有从聊一聊跳转的时候才需要传
     */
    public long postId;
    /**
     * 类型
     */
    public int postType;

    /**
     * 群id
     */
    public long groupId;

}
