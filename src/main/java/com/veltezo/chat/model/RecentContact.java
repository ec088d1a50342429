/*
 * Recent contact whose constructor sets only userId, so names start null and flags false.
 */
package com.veltezo.chat.model;

/**
 * 最近联系人。
 */
public class RecentContact {
    public long userId;
    public String nickName;
    public String avatar;
    public boolean isOpenReminder;
    public boolean isReceiveMessage;

    public RecentContact(long userId) {
        this.userId = userId;
    }
}
