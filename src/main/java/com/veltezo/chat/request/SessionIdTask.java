/*
 * Posts the session id to SESSION_ID_URL on behalf of SessionIdProcessor. Its requestCallback is
 * empty and its onError only defers to the base handling, so neither success nor failure reaches
 * any listener.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SessionIdRequest;

/**
 * Session id task
 *
 */
final class SessionIdTask extends BaseProcessorV2<Object>.ProcessorTask<SessionIdRequest, Object> {
    
    SessionIdProcessor processor;
    
    SessionIdTask(SessionIdProcessor processor) {
        processor.super();
        
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SESSION_ID_URL;
    }
    
    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {}
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
    }
}
