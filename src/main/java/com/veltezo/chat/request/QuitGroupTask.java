/*
 * Posts the leave-group request to QUIT_NORMAL_GROUP_URL and reports one boolean through the
 * owning processor's listener. The boolean is the inherited mSuccess flag when the request
 * completes, and false when it throws, after the base onError handling. The response entity and
 * the isSuccess argument are not read.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.QuitNormalGroupRequest;

/**
 * Quitting group chat task
 * 
 */
final class QuitGroupTask extends BaseProcessorV2<QuitGroupListener>.ProcessorTask<QuitNormalGroupRequest, Object> {

    QuitGroupProcessor processor;
    
    QuitGroupTask(QuitGroupProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.QUIT_NORMAL_GROUP_URL;
    }
    
    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {
        processor.mListener.onQuitNormalGroup(mSuccess);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onQuitNormalGroup(false);
    }
}
