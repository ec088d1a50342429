/*
 * Reports a phone call to the called endpoint for a PhoneProcessor. Both requestCallback and
 * onError have empty bodies, so nothing is passed back to callers. Unlike the other tasks, onError
 * does not call the base handler.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.phone.PhoneData;
import com.veltezo.app.model.entity.phone.PhoneInputInfo;

/**
 * Call task
 */
final class PhoneCallTask extends BaseProcessorV2<Object>.ProcessorTask<PhoneInputInfo, PhoneData> {

    final PhoneProcessor phoneProcessor;

    /**
     * Default constructor.
     * 
     * @param processor
     *            The callee processor.
     */
    private PhoneCallTask(PhoneProcessor processor) {
        processor.super();
        this.phoneProcessor = processor;
    }

    /**
     * The byte argument is never read; it only separates this constructor from the private one.
     */
    PhoneCallTask(PhoneProcessor processor, byte ignored) {
        this(processor);
    }

    @Override
    protected UrlFactory getRequestUrl() {
        return ApiEndpoint.called;
    }

    @Override
    protected void requestCallback(PhoneData callback, boolean requestCache) {
    }

    @Override
    protected void onError(RestRequestException e) {
    }

}
