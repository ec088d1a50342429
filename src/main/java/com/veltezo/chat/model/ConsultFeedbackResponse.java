package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * AI咨询反馈响应model
 */
public class ConsultFeedbackResponse implements Serializable {

    /**
     * 反馈是否成功
     */
    public boolean feedbackStatus;
}
