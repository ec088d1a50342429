/*
 * Receives the service session id response, or an error message when the lookup fails.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.ServiceSessionIdResponse;

public interface ServiceSessionIdListener {
    void onGetServiceSessionIdSuccess(ServiceSessionIdResponse responseModel);

    void onGetServiceSessionIdFailed(String errorMessage);
}
