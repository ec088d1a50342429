/*
 * Receives the interact message response, or a failure signal without details.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.InteractMessageResponse;

public interface InteractMessageListener {
    void onInteractMessageSuccess(InteractMessageResponse response);
    void onInteractMessageFailed();
}
