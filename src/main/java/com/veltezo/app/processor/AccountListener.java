package com.veltezo.app.processor;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.model.entity.user.MyAccountInfo;

/**
 * Account data listener
 * 
 *
 */
public interface AccountListener {
    /**
     * Callback for account retrieve 
     * 
     * @param data account data
     */
    void onRetrieve(MyAccountInfo data);
    
    /**
     * Callback for error with account retrieve
     * 
     * @param exception actual rest request exception
     */
    void onRetrieveFailed(RestRequestException exception);
}
