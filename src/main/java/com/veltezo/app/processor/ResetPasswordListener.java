package com.veltezo.app.processor;

import com.veltezo.app.model.entity.common.SuccessMsgData;

/**
 * Listener for {@link ResetPasswordProcessor2}
 */
public interface ResetPasswordListener {
    
    /**
     * Called when {@link ResetPasswordProcessor2#resetPassword(int, String, String)} finishes.
     * @param resetInfo Returned information from reset password API call, or null on failure.
     */
    public void onReset(SuccessMsgData resetInfo);
    
}
