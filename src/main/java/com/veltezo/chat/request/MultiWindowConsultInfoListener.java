/*
 * Receives the multi-window consult info response model in a single callback.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.MultiWindowConsultInfoResponse;

public interface MultiWindowConsultInfoListener {
    void onGetMultiWindowConsultInfo(MultiWindowConsultInfoResponse responseModel);
}
