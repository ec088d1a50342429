/*
 * Calls updateMemberList with its index and false, which the class comment gives as the case of a
 * member leaving.
 */
package com.veltezo.chat.agora;

/**
 * 成员离开时更新成员列表的任务
 */
final class ToggleIndexFalseRunnable implements Runnable {
    final AgoraRoomActivity activity;
    final int index;

    ToggleIndexFalseRunnable(AgoraRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        AgoraRoomActivity.updateMemberList(activity, index, false);
    }
}
