/*
 * Builds an exit-notification request from the current chat session id and hands it to
 * ExitNotificationTask, whose result reaches the processor's ExitNotificationListener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ExitNotificationRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * request exit notification
 */
public final class ExitNotificationProcessor extends BaseProcessorV2<ExitNotificationListener> {

    public ExitNotificationProcessor(Context context) {
        super(context);
    }

    /**
     * request to get exit notification.
     */
    public final void requestExitNotification() {
        ExitNotificationRequest request = new ExitNotificationRequest();
        request.sessionId = ChatSessionStore.getSessionId();

        ExitNotificationTask mConsultantInfoTask = new ExitNotificationTask(this);
        // Uses execute rather than the executeWithoutCache call the other processors here make;
        // the task's callback ignores its fromCache flag either way.
        mConsultantInfoTask.execute(request);
    }
}
