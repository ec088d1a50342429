/*
 * Refreshes the session by sending the id from AppConfig.getSessionId through a PassportTokenTask
 * run with executeWithoutCache. Listeners registered on this processor are of type
 * PassportTokenListener.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.SessionInputInfo;

/**
 * refresh session provider
 *
 */
public final class SessionRefreshProcessor extends BaseProcessorV2<PassportTokenListener> {

    public SessionRefreshProcessor(Context context) {
        super(context);
    }

    /**
     * Refresh SessionId
     */
    public final void refreshSession() {
        SessionInputInfo sessionInputInfo = new SessionInputInfo();
        sessionInputInfo.sessionId = AppConfig.getSessionId();
        PassportTokenTask passportTokenTask = new PassportTokenTask(this, (byte) 0);
        passportTokenTask.executeWithoutCache(sessionInputInfo);
    }
}
