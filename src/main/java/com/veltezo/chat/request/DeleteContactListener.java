package com.veltezo.chat.request;

/**
 * Listener for delete contact request.
 */
public interface DeleteContactListener {

    /**
     * delete contact success
     */
    void onDeleteContactSuccess();

    /**
     * delete contact failed.
     *
     * @param msg msg
     */
    void onDeleteContactFailed(String msg);
}
