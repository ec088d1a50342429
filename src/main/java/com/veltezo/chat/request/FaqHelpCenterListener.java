package com.veltezo.chat.request;

import com.veltezo.chat.model.FAQHelpCenterResponse;

/**
 * Listener for help center callback.
 */
public interface FaqHelpCenterListener {
    /**
     * Load help center
     *
     * @param helpCenterResponse response
     */
    void onFAQHelpCenterLoaded(FAQHelpCenterResponse helpCenterResponse);
}
