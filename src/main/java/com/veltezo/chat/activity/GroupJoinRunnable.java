/*
 * Stores the loaded group info in the local database, then, if the group supports XMPP and the
 * connection is available, sends the join presence with a GroupPresenceListener that handles
 * errors.
 */
package com.veltezo.chat.activity;

import android.os.Looper;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.NormalGroupInfo;

/**
 * 获取群详情成功，先将数据保存到本地，再加入XMPP群中
 */
class GroupJoinRunnable implements Runnable {

    final EntourageGroupChattingActivity activity;

    final NormalGroupInfo info;

    GroupJoinRunnable(EntourageGroupChattingActivity entourageGroupChattingActivity, NormalGroupInfo normalGroupInfo) {
        activity = entourageGroupChattingActivity;
        info = normalGroupInfo;
    }

    @Override
    public void run() {
        ChatDatabaseHelper.getInstance(activity.mContext).addNormalGroup(info);
        // Looper.prepare throws if the thread already has a Looper, so it is only called when none
        // exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (activity.isThisGroupSupportXmpp && activity.mXmppManager.isXmppAvailable()) {
            activity.mXmppManager.sendPresenceToJoinGroup(activity.groupId,
                    new GroupPresenceListener(this, activity.mXmppManager.getConnection()));
        }

    }
}
