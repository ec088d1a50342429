/*
 * Receives one recent contact, or an error message on failure.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.RecentContact;

public interface RecentContactListener {
    void onGetRecentContactSuccess(RecentContact recentContact);

    void onGetRecentContactFailure(String errorMessage);
}
