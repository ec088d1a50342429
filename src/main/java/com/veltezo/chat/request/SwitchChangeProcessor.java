/*
 * Sends a switch change for a group. requestSwitchChange stores a fresh request in switchInfo and
 * starts a SwitchChangeTask, which reads switchInfo again when it reports.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SendSwitchChangeRequestInfo;
import com.veltezo.chat.state.ChatSessionStore;

public final class SwitchChangeProcessor extends
        BaseProcessorV2<SwitchChangeListener> {

    /**
     * Holds only the latest request: each call replaces it, and tasks read it at callback time.
     */
    SendSwitchChangeRequestInfo switchInfo;

    public SwitchChangeProcessor(Context context) {
        super(context);
    }

    public final void requestSwitchChange(int statusType, long groupId, int status) {
        switchInfo = new SendSwitchChangeRequestInfo();
        switchInfo.sessionID = ChatSessionStore.getSessionId();
        switchInfo.userIdentity = ChatSessionStore.getIdentity();
        switchInfo.statusType = statusType;
        switchInfo.groupId = groupId;
        switchInfo.status = status;
        new SwitchChangeTask(this).executeWithoutCache(switchInfo);
    }
}
