/*
 * Callbacks for joining an interest group, which carry response data or an error message, and for
 * quitting one.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.JoinInterestGroupResponseData;

public interface InterestGroupListener {
    void onJoinGroupSuccess(JoinInterestGroupResponseData joinInterestGroupResponseData);

    void onJoinGroupFailed(String errorMessage);

    void onQuitGroupSuccess();

    void onQuitGroupFailed();
}
