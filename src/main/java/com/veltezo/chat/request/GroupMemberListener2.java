/*
 * Receives the group member list response, or a failure signal without details.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.GroupMemberResponse;

public interface GroupMemberListener2 {
    void onRequestSuccess(GroupMemberResponse responseModel);
    void onRequestFailed();
}
