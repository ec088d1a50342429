package com.veltezo.app.processor;

import com.veltezo.app.model.entity.user.CountryTelListResponse;

/**
 * Listener for {@link CountryTelProcessor}
 * 
 *
 */
public interface CountryTelListener {
    
    /**
     * Called when country tel list successfully retrieved.
     * @param list The received country list.
     */
    public void getListSuccess(CountryTelListResponse list);
    
    /**
     * Called when country tel list retrieval failed.
     */
    public void getListFailed();
}
