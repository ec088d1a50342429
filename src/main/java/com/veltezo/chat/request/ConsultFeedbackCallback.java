package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultFeedbackResponse;

/**
 * AI咨询反馈回调
 */
public interface ConsultFeedbackCallback {

    /**
     * AI咨询反馈回调
     *
     * @param consultFeedbackResponse response
     */
    void onConsultFeedbackCallback(ConsultFeedbackResponse consultFeedbackResponse);
}
