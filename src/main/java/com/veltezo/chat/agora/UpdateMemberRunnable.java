/*
 * Runs on the UI thread after FetchMemberInfoRunnable finds a stored contact. It passes that
 * runnable's time key and the contact's avatar and nickname to updateMemberInfo.
 */
package com.veltezo.chat.agora;

import com.veltezo.app.model.GroupMemberInfo;

/**
 * 更新成员信息任务
 */
final class UpdateMemberRunnable implements Runnable {

    final FetchMemberInfoRunnable parent;
    final GroupMemberInfo member;

    UpdateMemberRunnable(FetchMemberInfoRunnable parent, GroupMemberInfo member) {
        this.parent = parent;
        this.member = member;
    }

    @Override
    public final void run() {
        AgoraRoomActivity.updateMemberInfo(parent.activity, parent.time, member.avatar, member.nickName);
    }
}
