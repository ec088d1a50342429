package com.veltezo.chat.request;

import com.veltezo.chat.model.SearchByIdData;

/**
 * Interface callback of search result loading
 * 
 */
public interface SearchListener {

    /**
     * success carries the task's mSuccess; reqData is null on request errors.
     */
    public void onSearchLoad(boolean success, SearchByIdData reqData);
}
