/*
 * Maps the group member request result to onRequestSuccess or onRequestFailed, based on the
 * inherited mSuccess flag.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.GroupMemberRequest;
import com.veltezo.chat.model.GroupMemberResponse;

public final class GroupMemberTask2 extends BaseProcessorV2<GroupMemberListener2>.ProcessorTask<GroupMemberRequest, GroupMemberResponse> {
    final GroupMemberProcessor2 processor;

    public GroupMemberTask2(GroupMemberProcessor2 processor) {
        // Binds this inner ProcessorTask to the given processor as its enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.GROUP_MEMBER;
    }

    @Override
    protected final void requestCallback(GroupMemberResponse responseModel, boolean success) {
        // onError is not overridden here, so this class sends no failure call of its own when the
        // request errors.
        if (this.mSuccess) {
            this.processor.mListener.onRequestSuccess(responseModel);
        } else {
            this.processor.mListener.onRequestFailed();
        }
    }
}
