/*
 * Loads the help-center index from its URL and reports through onFAQHelpCenterLoaded, passing the
 * response when mSuccess is set and null when it is unset or an error occurs; callers must treat
 * null as failure, as there is no separate error callback.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.FAQHelpCenterResponse;
import com.veltezo.chat.model.SessionIdRequest;

/**
 * Task for help center.
 */
final class FaqHelpCenterTask
        extends BaseProcessorV2<FaqHelpCenterListener>.ProcessorTask<SessionIdRequest, FAQHelpCenterResponse> {
    final FaqHelpCenterProcessor processor;


    FaqHelpCenterTask(FaqHelpCenterProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_HELP_CENTER_URL;
    }

    @Override
    protected final void requestCallback(FAQHelpCenterResponse helpCenterResponse, boolean fromCache) {
        // On success a null response also reaches the listener as null.
        if (mSuccess) {
            processor.mListener.onFAQHelpCenterLoaded(helpCenterResponse);
        } else {
            // An unsuccessful response body is dropped rather than passed on.
            processor.mListener.onFAQHelpCenterLoaded(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // The base handler runs first; the listener then receives null.
        super.onError(exception);
        processor.mListener.onFAQHelpCenterLoaded(null);
    }
}
