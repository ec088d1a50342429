/*
 * Executes the FAQ category id request against FAQ_CATEGORY_ID and reports through the single
 * onGetFAQCategoryIdByProductType callback of the owning processor's listener. The response is
 * passed on only when mSuccess is set. An unsuccessful response and a RestRequestException both
 * pass null, so callers must treat null as failure.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.GetFAQCategoryIdRequest;
import com.veltezo.chat.model.GetFAQCategoryIdResponse;

/**
 * FAQ category id task
 */
final class FAQCategoryIdTask extends BaseProcessorV2<FAQCategoryIdListener>.
        ProcessorTask<GetFAQCategoryIdRequest, GetFAQCategoryIdResponse>
{
    final FAQCategoryIdProcessor processor;
    FAQCategoryIdTask(FAQCategoryIdProcessor processor)
    {
        // Makes the processor the enclosing instance of ProcessorTask, while the processor field
        // keeps the typed reference.
        processor.super();
        this.processor = processor;
    }
    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.FAQ_CATEGORY_ID;
    }
    @Override
    protected final void requestCallback(GetFAQCategoryIdResponse response, boolean fromCache) {
        if (mSuccess)
        {
            processor.mListener.onGetFAQCategoryIdByProductType(response);
        }
        else
        {
            processor.mListener.onGetFAQCategoryIdByProductType(null);
        }
    }
    @Override
    protected final void onError(RestRequestException restException) {
        super.onError(restException);
        processor.mListener.onGetFAQCategoryIdByProductType(null);
    }
}
