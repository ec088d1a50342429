/*
 * Builds a resume-private-contact check from the current session id and the given contact user id,
 * then runs it on a new CheckResumePrivateContactTask without cache, with results going to a
 * CheckResumePrivateContactListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.CheckResumePrivateContactRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 检查恢复私聊联系人请求封装类
 */
public final class ResumePrivateContactProcessor extends BaseProcessorV2<CheckResumePrivateContactListener> {
    public ResumePrivateContactProcessor(Context context) {
        super(context);
    }

    public final void check(long contactUserId) {
        CheckResumePrivateContactRequest requestModel = new CheckResumePrivateContactRequest();
        // The session id is read at call time.
        requestModel.sessionId = ChatSessionStore.getSessionId();
        // The contact id is taken as a long and copied into the request as is.
        requestModel.contactUserId = contactUserId;
        new CheckResumePrivateContactTask(this).executeWithoutCache(requestModel);
    }
}
