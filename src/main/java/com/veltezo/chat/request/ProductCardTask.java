/*
 * Fetches product card data from PRODUCT_CARD_INFO_URL as SearchByIdData and hands it to the
 * listener of the owning ProductCardProcessor. That listener's only method is
 * onProductCardInfoSuccess, so a request exception is reported to it as a null argument.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ProductCardInfoInput;
import com.veltezo.chat.model.SearchByIdData;

/**
 * Product card information loading task
 * 
 */
final class ProductCardTask extends BaseProcessorV2<ProductCardListener>.ProcessorTask<ProductCardInfoInput, SearchByIdData> {

    ProductCardProcessor processor;
    
    ProductCardTask(ProductCardProcessor processor) {
        processor.super();
        this.processor = processor;
    }
    
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.PRODUCT_CARD_INFO_URL;
    }
    
    @Override
    protected final void requestCallback(SearchByIdData data, boolean isSuccess) {
        // Passes the entity on without looking at mSuccess or isSuccess, so the listener sees
        // whatever entity the base task delivered.
        processor.mListener.onProductCardInfoSuccess(data);
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        processor.mListener.onProductCardInfoSuccess(null);
    }
}
