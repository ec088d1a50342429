package com.veltezo.chat.model;

/**
 * 智能客服转人工分配信息model
 */
public class ConsultAllocInfo {

    /**
     * actionType 1:升级按钮;2:候选升级按钮;3:异常报名按钮
     */
    public int actionType;

    /**
     * 人工组
     */
    public AllocDestinationInfo destinationGroup;

    /**
     * 身份标识 1:转人工
     */
    public int identity;

    /**
     * 身份标识类型 1:普通户群组 2:潜游古城组 3:VIP户组 4:融合旅行计划
     */
    public int identityType;
}
