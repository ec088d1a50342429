/*
 * Fetches the recent contact entry for one user. It sends the stored session id and the caller's
 * contactUserId in a GetRecentContactRequest through a new RecentContactTask, which reports to
 * this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.GetRecentContactRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Get recent contact processor.
 */
public final class RecentContactProcessor extends BaseProcessorV2<RecentContactListener>
{
    public RecentContactProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load recent contact.
     */
    public final void request(long contactUserId)
    {
        GetRecentContactRequest request = new GetRecentContactRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.contactUserId = contactUserId;

        new RecentContactTask(this).executeWithoutCache(request);
    }
}
