/*
 * Changes a private communication switch for one contact. changePrivateSwitch packs the contact's
 * user id, the switch type, isFreecallClosed as the status and the current session id from
 * ChatSessionStore into a request. It then runs a new SendPrivateSwitchTask with execute rather
 * than executeWithoutCache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SendPrivateSwitchChangeRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Sending switch of private communication Processor 
 * 
 */
public final class PrivateSwitchProcessor extends BaseProcessorV2<PrivateSwitchListener> {

    public PrivateSwitchProcessor(Context context) {
        super(context);
    } 
    
    public final void changePrivateSwitch(long userId, int type, boolean isFreecallClosed) {
        SendPrivateSwitchChangeRequest inputInfo = new SendPrivateSwitchChangeRequest();
        inputInfo.contactUserId = userId;
        inputInfo.type = type;
        inputInfo.status = isFreecallClosed;
        inputInfo.sessionId = ChatSessionStore.getSessionId();
        SendPrivateSwitchTask switchTask = new SendPrivateSwitchTask(this);
        switchTask.execute(inputInfo);
    }
}
