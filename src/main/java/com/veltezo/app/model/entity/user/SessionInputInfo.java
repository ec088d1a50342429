/*
 * Plain holder; parameters is an Identity object nested inside this input.
 */
package com.veltezo.app.model.entity.user;

/**
 * 开启会话的输入：本日会话开启次数，已有的sessionId和设备信息
 */
public class SessionInputInfo {
    public int activateTimes;
    public String sessionId;
    public Identity parameters;
}
