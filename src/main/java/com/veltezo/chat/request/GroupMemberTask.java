/*
 * Fetches the members of an entourage group for GroupMemberProcessor, whose request carries the
 * session id, identity, group id and only-count flag; the listener gets the response when mSuccess
 * is set, and null when it is unset or the request fails.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.EntourageGroupMemberRequest;
import com.veltezo.chat.model.EntourageGroupMemberResponse;

/**
 * Task of entourage group member request.
 */
public final class GroupMemberTask
        extends BaseProcessorV2<GroupMemberListener>.ProcessorTask<EntourageGroupMemberRequest, EntourageGroupMemberResponse> {
    final GroupMemberProcessor processor;

    /**
     * Public, unlike the other tasks here, so code outside this package can create one for a given
     * processor.
     */
    public GroupMemberTask(GroupMemberProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.ENTOURAGE_GROUP_MEMBER_URL;
    }

    @Override
    protected final void requestCallback(EntourageGroupMemberResponse entourageGroupMemberResponse, boolean fromCache) {
        if (mSuccess) {
            processor.mListener.onRequestEntourageGroupMember(entourageGroupMemberResponse);
        } else {
            // An unsuccessful reply is dropped and reported as null, the same as a request error.
            processor.mListener.onRequestEntourageGroupMember(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // After base handling, null tells the listener the member data is unavailable.
        processor.mListener.onRequestEntourageGroupMember(null);
    }
}
