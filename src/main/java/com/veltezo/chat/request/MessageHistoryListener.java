/*
 * Receives the message history response, or a failure signal with no details.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.MessageHistoryResponse;

public interface MessageHistoryListener {
    void onRequestSuccess(MessageHistoryResponse responseModel);
    void onRequestFailed();
}
