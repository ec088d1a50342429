package com.veltezo.chat.model;

/**
 * 判断问答入口显示与否Model
 */
public class JudgeConsultEntranceRequest {

    /**
     * sessionId
     */
    public String sessionId;

    /**
     * orderId
     */
    public int orderId;

    /**
     * templateId
     */
    public int templateId;

    /**
     * productType
     */
    public int mobProductType;





}
