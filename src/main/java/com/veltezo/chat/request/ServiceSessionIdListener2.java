/*
 * Receives the new service session response, or null when the request fails.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.ServiceSessionIdNewResponse;

/**
 * servicesessionid获取回调
 * 
 */
public interface ServiceSessionIdListener2 {
    
    public void onGetServiceSessionId(ServiceSessionIdNewResponse response);
}
