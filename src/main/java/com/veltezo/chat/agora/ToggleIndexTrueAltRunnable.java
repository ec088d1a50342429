/*
 * Calls updateMemberList with its index and true, which the class comment gives as the case of a
 * member joining.
 */
package com.veltezo.chat.agora;

/**
 * 成员加入时更新成员列表的任务
 */
final class ToggleIndexTrueAltRunnable implements Runnable {
    final AgoraRoomActivity activity;
    final int index;

    ToggleIndexTrueAltRunnable(AgoraRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        AgoraRoomActivity.updateMemberList(activity, index, true);
    }
}
