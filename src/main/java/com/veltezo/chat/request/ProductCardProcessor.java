/*
 * Loads product card details. loadProductCard fills a ProductCardInfoInput with the current
 * session id from ChatSessionStore, the product id and the product type, then runs a new
 * ProductCardTask without cache. The result arrives at the listener's onProductCardInfoSuccess.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.ProductCardInfoInput;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Product card information load Processor
 * 
 */
public final class ProductCardProcessor extends BaseProcessorV2<ProductCardListener> {

    public ProductCardProcessor(Context context) {
        super(context);
    }

    public final void loadProductCard(int id, int productType) {
        ProductCardInfoInput inputInfo = new ProductCardInfoInput();
        inputInfo.sessionId = ChatSessionStore.getSessionId();
        inputInfo.productId = id;
        inputInfo.productType = productType;
        ProductCardTask productCardTask = new ProductCardTask(this);
        productCardTask.executeWithoutCache(inputInfo);
    }
}
