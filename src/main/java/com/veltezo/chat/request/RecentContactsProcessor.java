/*
 * Stamps the current session id onto the caller's recent contacts request and runs it on a new
 * RecentContactsTask without cache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.RecentContactsRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 最近联系人列表请求封装类
 *
 */
public final class RecentContactsProcessor extends BaseProcessorV2<RecentContactsListener> {
    public RecentContactsProcessor(Context context) {
        super(context);
    }

    public final void request(RecentContactsRequest param) {
        // Writes into the caller's object, replacing any sessionId it already held.
        param.sessionId = ChatSessionStore.getSessionId();
        new RecentContactsTask(this).executeWithoutCache(param);
    }
}
