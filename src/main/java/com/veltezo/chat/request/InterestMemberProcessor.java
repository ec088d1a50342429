/*
 * Runs an interest member lookup. The caller's GetInterestMemberInputInfo is sent as-is, with no
 * session id added here, through a new InterestMemberTask that reports to this processor's
 * listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.GetInterestMemberInputInfo;

public final class InterestMemberProcessor extends BaseProcessorV2<InterestMemberListener> {

    public InterestMemberProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load interest member.
     */
    public final void loadInterestMember(GetInterestMemberInputInfo info)
    {
        new InterestMemberTask(this).execute(info);
    }

}
