/*
 * Loads search results for product ids from SEARCH_BY_ID_URL and hands them to the listener of the
 * owning SearchProcessor through onSearchLoad.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SearchByIdData;
import com.veltezo.chat.model.SearchByIdInputInfo;

/**
 * Task of loading search result
 * 
 */
public final class SearchTask extends BaseProcessorV2<SearchListener>.ProcessorTask<SearchByIdInputInfo, SearchByIdData> {

    /**
     * Owning processor; its listener, given at construction, receives every outcome of this task.
     */
    SearchProcessor processor;
    
    public SearchTask(SearchProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SEARCH_BY_ID_URL;
    }
    
    @Override
    protected final void requestCallback(SearchByIdData reqData, boolean isSuccess) {
        // Forwards the task's mSuccess flag together with the raw entity.
        processor.mListener.onSearchLoad(mSuccess, reqData);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // The error path passes mSuccess as it stands after super.onError, together with a null
        // result, rather than a fixed false.
        processor.mListener.onSearchLoad(mSuccess, null);
    }
}
