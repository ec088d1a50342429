/*
 * Fetches a session's account info for AccountProcessor and relays the outcome to that processor's
 * AccountListener. The request goes to ApiEndpoint.myAccountInfo. A parsed result goes to
 * onRetrieve, and a failure first runs the inherited error handling and then goes to
 * onRetrieveFailed.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.MyAccountInfo;
import com.veltezo.app.model.entity.user.MyAccountInputInfo;

/**
 * Get user account info
 *
 */
public final class AccountRetrieveTask extends BaseProcessorV2<AccountListener>.ProcessorTask<MyAccountInputInfo, MyAccountInfo> {

    final AccountProcessor mProcessor;

    protected AccountRetrieveTask(AccountProcessor processor) {
        // The qualified super call makes the given processor the enclosing instance of the
        // inherited inner task class.
        processor.super();
        this.mProcessor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.myAccountInfo;
    }

    @Override
    protected final void requestCallback(MyAccountInfo info, boolean cacheRet) {
        mProcessor.mListener.onRetrieve(info);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        mProcessor.mListener.onRetrieveFailed(exception);
    }

}
