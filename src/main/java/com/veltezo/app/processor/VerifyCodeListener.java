package com.veltezo.app.processor;

import com.veltezo.app.model.entity.user.NeedVerifyCodeData;

/**
 * Listener for event occurred with verify code processor.
 *
 */
public interface VerifyCodeListener {
    /**
     * request verify callback.
     * @param data verify data when need verify
     */
    void onVerifyCodeLoaded(NeedVerifyCodeData data);
}
