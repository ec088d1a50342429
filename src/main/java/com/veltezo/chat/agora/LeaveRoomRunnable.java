/*
 * Tells the user the group chat was closed, leaves the RTC channel if an engine exists, then
 * finishes the activity.
 */
package com.veltezo.chat.agora;

import com.veltezo.app.utils.DialogUtil;
import com.veltezo.chat.R;

/**
 * 离开房间任务
 */
final class LeaveRoomRunnable implements Runnable {
    final AgoraRoomActivity activity;

    LeaveRoomRunnable(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DialogUtil.showShortPromptToast(activity.getApplicationContext(),
                activity.getString(R.string.group_chat_closed));

        if (activity.rtcEngine != null) {
            activity.rtcEngine.leaveChannel();
        }
        // Finishing comes last, so the channel has already been left when the activity closes.
        activity.finish();
    }
}
