/*
 * Looks up products by an id string. The listener is passed to the constructor and stored in the
 * inherited mListener. searchById wraps the ids in a SearchByIdInputInfo and runs a new SearchTask
 * without cache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.SearchByIdInputInfo;

/**
 * Search by product id Processor
 * 
 */
public final class SearchProcessor extends BaseProcessorV2<SearchListener> {

    public SearchProcessor(Context context, SearchListener searchListener) {
        super(context);
        mListener = searchListener;
    } 
    
    public final void searchById(String productIds) {
        SearchTask searchTask = new SearchTask(this);
        SearchByIdInputInfo inputInfo = new SearchByIdInputInfo();
        inputInfo.productId = productIds;
        searchTask.executeWithoutCache(inputInfo);
    }
}
