/*
 * Receives the user group response, or a bare failure notice.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.UserGroupInfoResponse;

public interface UserGroupListener {

    public void onRequestSuccess(UserGroupInfoResponse response);

    public void onRequestFailed();
}
