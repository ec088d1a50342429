package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.FAQCategoryIdRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Request the common problems of the second level.
 */
public final class FaqSecondaryCategoryProcessor extends BaseProcessorV2<FaqSecondaryCategoryListener> {

    public FaqSecondaryCategoryProcessor(Context context) {
        super(context);
    }

    /**
     * Request the common problems of the second level.
     *
     * @param categoryId faq category id.
     */
    public final void request(int categoryId) {
        FAQCategoryIdRequest request = new FAQCategoryIdRequest();
        // Session id is read at call time, not stored in the processor.
        request.sessionId = ChatSessionStore.getSessionId();
        // categoryId is passed through without a range check, so zero or negative ids reach the
        // server unchanged.
        request.categoryId = categoryId;
        FaqSecondaryCategoryTask faqSecondaryCategoryTask = new FaqSecondaryCategoryTask(this);
        faqSecondaryCategoryTask.executeWithoutCache(request);
    }
}
