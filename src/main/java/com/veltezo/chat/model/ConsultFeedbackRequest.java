package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * AI咨询反馈请求model
 */
public class ConsultFeedbackRequest implements Serializable {

    /**
     * 会话Id
     */
    public String sessionId;

    /**
     * 服务端返回的服务会话id
     */
    public String serviceSessionId;

    /**
     * feedbackType 1:好评，3:差评
     */
    public int feedbackType;

    /**
     * 反馈内容
     */
    public String feedbackContent;

    /**
     * 渠道类型，暂定为8
     */
    public int channelId;

    /**
     * 用户手机型号
     */
    public String phoneType;

    /**
     * 用户手机系统版本信息
     */
    public String systemVersion;

    /**
     * 联系电话
     */
    public String phoneNumber;


}
