/*
 * Runs one request for the resume private contact check against its fixed URL and reports a single
 * boolean to the listener of the owning ResumePrivateContactProcessor. When the request completes,
 * the boolean is the inherited mSuccess flag. When the request throws, the boolean is false,
 * passed after the base error handling has run.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.CheckResumePrivateContactRequest;

/**
 * Checking task of resume private communication switch
 * 
 */
final class CheckResumePrivateContactTask extends BaseProcessorV2<CheckResumePrivateContactListener>.ProcessorTask<CheckResumePrivateContactRequest, Object> {

    ResumePrivateContactProcessor processor;
    
    /**
     * The qualified processor.super() call is how this inner ProcessorTask is bound to its
     * enclosing BaseProcessorV2 instance.
     */
    CheckResumePrivateContactTask(ResumePrivateContactProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.CHECK_RESUME_PRIVATE_CONTACT_URL;
    }
    
    @Override
    protected final void requestCallback(Object responseEntity, boolean isSuccess) {
        processor.mListener.onCheckResumePrivateContact(mSuccess);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onCheckResumePrivateContact(false);
    }
}
