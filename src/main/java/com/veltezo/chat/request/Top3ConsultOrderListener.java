/*
 * Receives the top three consult orders list, or an error message on failure.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.Top3ConsultOrderListResponse;

public interface Top3ConsultOrderListener {
    void onGetTop3ConsultOrderListSuccess(Top3ConsultOrderListResponse responseModel);

    void onGetTop3ConsultOrderListFailed(String errorMessage);
}
