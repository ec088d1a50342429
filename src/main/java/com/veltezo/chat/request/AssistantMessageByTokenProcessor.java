/*
 * Assembles an AssistantMessageByTokenRequest from the stored session id and token, a
 * caller-supplied category and the app's main tags. It then runs the request through a new
 * AssistantMessageByTokenTask, whose results reach this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.AssistantMessageByTokenRequest;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Assistant message by token processor.
 */
public final class AssistantMessageByTokenProcessor extends BaseProcessorV2<AssistantMessageByTokenListener>
{
    public AssistantMessageByTokenProcessor(Context context)
    {
        super(context);
    }

    /**
     * Load assistant messages.
     */
    public final void request(int cat)
    {
        // build request
        AssistantMessageByTokenRequest request = new AssistantMessageByTokenRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.cat = cat;
        Set<String> mainTagSet = CommonUtils.getMainTags(mContext);
        // Copies the tag set into a fresh list, and a null set yields an empty list, so tagList is
        // never null. For example, a set of three tags becomes a three-element list in the set's
        // iteration order.
        List<String> mainTags = new ArrayList<String>();
        if (mainTagSet != null) {
            mainTags.addAll(mainTagSet);
        }
        request.token = ChatSessionStore.getToken();
        request.tagList = mainTags;

        new AssistantMessageByTokenTask(this).execute(request);
    }
}
