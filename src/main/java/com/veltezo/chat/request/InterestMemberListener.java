/*
 * Success and failure callbacks for the interest member request.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.GetInterestMemberResponse;

public interface InterestMemberListener {

    void GetInterestMemberSuccess(GetInterestMemberResponse response);

    void GetIntererstMemberFailed();
}
