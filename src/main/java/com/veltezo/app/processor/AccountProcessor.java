package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.model.entity.user.MyAccountInputInfo;

/**
 * User account info provider
 *
 */
public final class AccountProcessor extends BaseProcessorV2<AccountListener> {

    /**
     * Construct of AccountProcessor
     * 
     * @param context application context
     */
    public AccountProcessor (Context context) {
        super(context);
    }

    /**
     * Retrieve account login status and related data
     * 
     * @param sessionId session id
     */
    public final void retrieveAccount(String sessionId) {
        AccountRetrieveTask task = new AccountRetrieveTask(this);
        checkRestAsyncTask(task);
        
        MyAccountInputInfo inputInfo = new MyAccountInputInfo();
        inputInfo.sessionID = sessionId;
        task.execute(inputInfo);
    }
}
