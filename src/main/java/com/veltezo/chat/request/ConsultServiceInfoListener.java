package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultServiceInfo;

/**
 * Get consult service info callback.
 */
public interface ConsultServiceInfoListener
{
    /**
     * Get consult service info success.
     */
    void onGetConsultServiceInfoSuccess(ConsultServiceInfo consultServiceInfo);

    /**
     * Get consult service info failed.
     */
    void onGetConsultServiceInfoFailed(String message);
}
