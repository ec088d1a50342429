/*
 * Fetches phrases from the PHRASE endpoint and keeps the local copy current. A successful non-null
 * response records its getTime as the new phrase update time, which PhraseProcessor sends as
 * lastGetTime on the next request. The list is then handed to PhraseSaveRunnable on a new thread.
 * Any other outcome gives the listener null.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.PhraseRequest;
import com.veltezo.chat.model.PhraseResponse;
import com.veltezo.chat.state.ChatSessionStore;

final class PhraseTask extends BaseProcessorV2<PhraseListener>.ProcessorTask<PhraseRequest, PhraseResponse> {

    final PhraseProcessor processor;

    PhraseTask(PhraseProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
            return ChatUrls.PHRASE;
    }

    @Override
    protected final void requestCallback(final PhraseResponse response, boolean fromCache) {
        // A successful flag with a null response is treated as a failure.
        if (mSuccess && response != null)
        {
            // The update time is stored before the save thread starts.
            ChatSessionStore.setPhraseLastUpdateTime(response.getTime);
            // save the phrases off the calling thread, then notify the listener
            new Thread(new PhraseSaveRunnable(this, response)).start();
        }
        else
        {
            processor.mListener.onGetPhrase(null);
        }
    }

    @Override
    protected final void onError(final RestRequestException restException) {
        super.onError(restException);
        processor.mListener.onGetPhrase(null);
    }



}
