/*
 * Receives the recent contacts list response, or an error code with its message on failure.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.RecentContactsResponse;

public interface RecentContactsListener {
    void onGetRecentContactsListSuccess(RecentContactsResponse response);
    void onGetRecentContactsListFailed(int errorCode, String errorMsg);
}
