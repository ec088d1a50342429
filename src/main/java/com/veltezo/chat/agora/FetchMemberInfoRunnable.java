/*
 * Looks up a stored private contact by user id. When one is found, it posts an
 * UpdateMemberRunnable to the UI thread to show that contact's avatar and nickname.
 */
package com.veltezo.chat.agora;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.database.ChatDatabaseHelper;

/**
 * 从数据库中读取成员信息任务
 */
final class FetchMemberInfoRunnable implements Runnable {
    final AgoraRoomActivity activity;
    final String userId;
    /**
     * Passed unchanged to updateMemberInfo as the key of the member to update.
     */
    final long time;

    FetchMemberInfoRunnable(AgoraRoomActivity activity, String userId, long time) {
        this.activity = activity;
        this.userId = userId;
        this.time = time;
    }

    @Override
    public final void run() {
        GroupMemberInfo representative =
                ChatDatabaseHelper.getInstance(activity.getApplicationContext()).loadPrivateContact(userId);

        // If no stored contact is found, nothing is posted and the member display stays as it was.
        if (representative != null) {
            activity.runOnUiThread(new UpdateMemberRunnable(this, representative));
        }
    }
}
