/*
 * Sends a system notice status for this device. request fills the session id and token from
 * ChatSessionStore together with the given status, then starts a SysNoticeStatusTask with execute
 * rather than executeWithoutCache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SysNoticeStatusInput;
import com.veltezo.chat.state.ChatSessionStore;

public final class SysNoticeStatusProcessor extends
        BaseProcessorV2<SysNoticeStatusListener> {
    public SysNoticeStatusProcessor(Context context) {
        super(context);
    }

    public final void request(int status) {
        SysNoticeStatusInput input = new SysNoticeStatusInput();
        input.sessionId = ChatSessionStore.getSessionId();
        input.status = status;
        input.deviceToken = ChatSessionStore.getToken();
        new SysNoticeStatusTask(this).execute(input);
    }
}
