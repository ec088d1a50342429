package com.veltezo.chat.model;

/**
 * 智能客服转人工通知key,一级类目名称
 */
public class FAQVeltezoProtocolInfo {

    /**
     * 组信息model
     */
    public AllocDestinationInfo allocDestinationInfo;

    /**
     * 一级类目名称
     */
    public String categoryName;
}
