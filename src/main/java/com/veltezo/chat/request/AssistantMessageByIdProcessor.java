/*
 * Builds an AssistantMessageByIdRequest from the stored session id, a category and a list of push
 * ids. It hands the request to a new AssistantMessageByIdTask, which runs it and reports to this
 * processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.AssistantMessageByIdRequest;
import com.veltezo.chat.model.AssistantPushIdInfo;
import com.veltezo.chat.state.ChatSessionStore;

import java.util.List;

/**
 * Assistant message by id processor.
 */
public final class AssistantMessageByIdProcessor extends BaseProcessorV2<AssistantMessageByIdListener>
{
    public AssistantMessageByIdProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load assistant messages.
     */
    public final void loadMessagesById(int cat, List<AssistantPushIdInfo> idList)
    {

        // build request
        AssistantMessageByIdRequest request = new AssistantMessageByIdRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.cat = cat;
        // A null idList leaves the request's own default in place instead of writing null over it.
        if (idList != null) {
            request.idList = idList;
        }

        new AssistantMessageByIdTask(this).execute(request);
    }
}
