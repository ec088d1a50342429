package com.veltezo.chat.request;

import com.veltezo.chat.model.EntourageGroupMemberResponse;

/**
 * Group member listener.
 */
public interface GroupMemberListener {

    /**
     * Request entourage group member callback
     *
     * @param response response
     */
    void onRequestEntourageGroupMember(EntourageGroupMemberResponse response);
}
