package com.veltezo.chat.request;

/**
 * Listener for add recent contact.
 */
public interface AddRecentContactListener {

    /**
     * add recent contact success
     */
    void onAddRecentContactSuccess();

    /**
     * add recent contact failed
     *
     * @param errorMsg errorMsg
     */
    void onAddRecentContactFailed(String errorMsg);
}
