/*
 * Looks up the FAQ category id for a product type. It sends the stored session id and the given
 * productType in a GetFAQCategoryIdRequest through a new FAQCategoryIdTask, which reports to this
 * processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.GetFAQCategoryIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * FAQ category id processor.
 */
public final class FAQCategoryIdProcessor extends BaseProcessorV2<FAQCategoryIdListener>
{
    public FAQCategoryIdProcessor(Context context)
    {
        super(context);
    }

    public final void request(int productType)
    {
        GetFAQCategoryIdRequest request = new GetFAQCategoryIdRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.productType = productType;

        new FAQCategoryIdTask(this).executeWithoutCache(request);
    }

}
