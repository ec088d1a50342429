/*
 * Receives the member count response, stores count on the activity and notifies mMainHandler with
 * MSG_GROUP_COUNT_LOADED; a null response changes nothing and sends no message.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.request.GroupMemberListener;
import com.veltezo.chat.model.EntourageGroupMemberResponse;

/**
 * 群成员数量请求回调
 */
class GroupMemberCountListener implements GroupMemberListener {

    final EntourageGroupChattingActivity activity;

    GroupMemberCountListener(EntourageGroupChattingActivity entourageGroupChattingActivity) {
        activity = entourageGroupChattingActivity;
    }

    @Override
    public void onRequestEntourageGroupMember(EntourageGroupMemberResponse response) {
        if (response != null) {
            // The count is written before the message is sent, so the handler reads the new value.
            activity.groupMemberCount = response.count;
            activity.mMainHandler.sendEmptyMessage(activity.MSG_GROUP_COUNT_LOADED);
        }
    }

}
