/*
 * Turns a fetched recent contact into a GroupMemberInfo stamped with the current time. It saves
 * that record on the activity's executor and updates the room's member display.
 */
package com.veltezo.chat.agora;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.model.RecentContact;
import com.veltezo.chat.request.RecentContactListener;
import com.veltezo.chat.utils.CommonUtils;

/**
 * 获取用户信息回调
 */
final class RecentContactCallback implements RecentContactListener {
    final AgoraRoomActivity activity;

    private String userJid;

    public RecentContactCallback(AgoraRoomActivity activity, String userJid) {
        this.activity = activity;
        this.userJid = userJid;
    }

    @Override
    public void onGetRecentContactSuccess(RecentContact recentContact) {
        // A null contact or a null JID goes to the failure path, which does nothing.
        if (recentContact != null && userJid != null) {
            final GroupMemberInfo info = new GroupMemberInfo();
            info.userJid = userJid;
            info.avatar = recentContact.avatar;
            info.nickName = recentContact.nickName;
            info.joinTime = CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis()));

            // The save runs on the executor, while the display update on the next line runs on the
            // thread that delivered this callback.
            activity.runOnExecutor(new SaveContactRunnable(this, info, recentContact));
            // The display is keyed by the contact's own userId, not by the stored JID.
            AgoraRoomActivity.updateMemberInfo(activity, recentContact.userId, recentContact.avatar, recentContact.nickName);
        } else {
            onGetRecentContactFailure(null);
        }
    }

    @Override
    public void onGetRecentContactFailure(String message) {
        // do nothing
    }
}
