package com.veltezo.app.processor;

import com.veltezo.app.model.entity.user.SessionData;

/**
 * Callback for process result.
 */
public interface SessionProcessor$SessionListener {
    /**
     * Called with the session data the session request returns.
     */
    void onBegin(SessionData sessionData);
}
