package com.veltezo.chat.request;

import com.veltezo.chat.model.ArtificialConsultCategoryResponse;

/**
 * Get consult category callback.
 */
public interface ConsultCategoryListener
{
    /**
     * Get consult category complete.
     */
    void onConsultCategoryLoaded(ArtificialConsultCategoryResponse response);
}
