package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.EntourageGroupMemberRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request entourage group member.
 */
public final class GroupMemberProcessor extends BaseProcessorV2<GroupMemberListener> {

    public GroupMemberProcessor(Context context) {
        super(context);
    }

    /**
     * Request entourage group member.
     *
     * @param groupId         group id for request.
     * @param isOnlyGetCount  whether only the member count is requested.
     */
    public final void requestGroupMembers(final long groupId, boolean isOnlyGetCount) {
        // Session id and identity are read from ChatSessionStore on each call, so the request
        // reflects the session at call time, not at construction.
        EntourageGroupMemberRequest request = new EntourageGroupMemberRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.userIdentity = ChatSessionStore.getIdentity();
        request.groupId = groupId;
        request.isOnlyGetCount = isOnlyGetCount;

        GroupMemberTask groupMemberTask = new GroupMemberTask(GroupMemberProcessor.this);
        // Each call creates a new task, so overlapping calls run independently and all report to
        // the same processor listener.
        groupMemberTask.executeWithoutCache(request);
    }
}
