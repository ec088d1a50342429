package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;

/**
 * Checks whether a user of a voice call may be contacted privately, through the check that
 * ResumePrivateContactProcessor makes; the result goes to this processor's listener.
 */
public final class UserCheckProcessor extends BaseProcessorV2<CheckResumePrivateContactListener> {

    public UserCheckProcessor(Context context) {
        super(context);
    }

    public final void check(long userId) {
        ResumePrivateContactProcessor processor = new ResumePrivateContactProcessor(mContext);
        processor.registerListener(mListener);
        processor.check(userId);
    }
}
