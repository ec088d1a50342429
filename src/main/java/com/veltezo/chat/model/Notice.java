/*
 * Pairs one member-notice notification type with its state.
 */
package com.veltezo.chat.model;

/**
 * 群聊聊组成员消息提醒保存实体
 */
public class Notice {
    public int notifyType;
    public int stat;

    public Notice(int notifyType, int stat) {
        this.notifyType = notifyType;
        this.stat = stat;
    }

    /**
     * The no-argument constructor leaves both fields at 0.
     */
    public Notice() {
    }
}
