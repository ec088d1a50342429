/*
 * Callback for the FAQ category id lookup; a failed lookup arrives as null.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.GetFAQCategoryIdResponse;

/**
 * FAQ category id listener
 */
public interface FAQCategoryIdListener
{

    void onGetFAQCategoryIdByProductType (GetFAQCategoryIdResponse response);
}
