/*
 * Loads info for one normal group. It puts the stored session id and the caller's groupId into a
 * NormalGroupInfoRequest and runs a new NormalGroupInfoTask without cache, whose outcome reaches
 * this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.NormalGroupInfoRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Get normal group info processor.
 */
public final class NormalGroupInfoProcessor extends BaseProcessorV2<NormalGroupInfoListener>
{
    public NormalGroupInfoProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load group info.
     */
    public final void request(long groupId)
    {
        NormalGroupInfoRequest request = new NormalGroupInfoRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.groupId = groupId;

        new NormalGroupInfoTask(this).executeWithoutCache(request);
    }
}
