/*
 * Posts a SendPrivateSwitchChangeRequest to ChatUrls.SEND_PRIVATE_SWITCH_CHANGE for a
 * PrivateSwitchProcessor and reports to its PrivateSwitchListener: the raw response on success, a
 * bare failure call otherwise. Its constructor is public, so it can be built outside this package.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SendPrivateSwitchChangeRequest;

public final class SendPrivateSwitchTask extends BaseProcessorV2<PrivateSwitchListener>.ProcessorTask<SendPrivateSwitchChangeRequest, Object> {
    final PrivateSwitchProcessor mProcessor;

    public SendPrivateSwitchTask(PrivateSwitchProcessor processor) {
        processor.super();
        mProcessor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SEND_PRIVATE_SWITCH_CHANGE;
    }

    @Override
    protected final void requestCallback(Object response, boolean isSuccess) {
        // An unsuccessful response and a network error both produce
        // onSendPrivateSwitchChangeFailed with no detail.
        if(mSuccess) {
            mProcessor.mListener.onSendPrivateSwitchChangeSuccess(response);
        } else {
            mProcessor.mListener.onSendPrivateSwitchChangeFailed();
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        mProcessor.mListener.onSendPrivateSwitchChangeFailed();
    }

    
}
