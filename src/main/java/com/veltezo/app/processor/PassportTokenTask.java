/*
 * Requests a passport token from the passportToken endpoint for a SessionRefreshProcessor. On
 * success the decoded PassportTokenData goes to that processor's listener. On failure the base
 * error handling runs first and the listener then gets null, so the listener hears about both
 * outcomes.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.SessionInputInfo;
import com.veltezo.app.model.entity.sso.PassportTokenData;

/**
 * 获取passport 的 token
 */
final class PassportTokenTask extends BaseProcessorV2<PassportTokenListener>.ProcessorTask<SessionInputInfo, PassportTokenData> {

    final SessionRefreshProcessor passportProcessor;

    /**
     * Default constructor.
     * 
     * @param processor
     *            The callee processor.
     */
    private PassportTokenTask(SessionRefreshProcessor processor) {
        // processor.super() makes the given processor the enclosing instance of this inner
        // ProcessorTask.
        processor.super();
        this.passportProcessor = processor;
    }

    /**
     * This constructor is package-visible. The byte argument is never read; it only makes this
     * signature differ from the private constructor.
     */
    PassportTokenTask(SessionRefreshProcessor processor, byte ignored) {
        this(processor);
    }

    @Override
    protected UrlFactory getRequestUrl() {
        return ApiEndpoint.passportToken;
    }

    @Override
    protected void requestCallback(PassportTokenData passportTokenData, boolean requestCache) {
        passportProcessor.mListener.onTokenLoaded(passportTokenData);
    }

    @Override
    protected void onError(RestRequestException e) {
        super.onError(e);
        passportProcessor.mListener.onTokenLoaded(null);
    }

}
