/*
 * Plain holder of a session id and an int partnerId, set by callers.
 */
package com.veltezo.app.model.entity.phone;

/**
 * 拨打客服电话上报的输入
 */
public class PhoneInputInfo {
    public String sessionID;
    public int partnerId;
}
