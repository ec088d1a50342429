/*
 * Plain holder of sessionId and passportSessId, both strings set by callers.
 */
package com.veltezo.app.model.entity.user;

/**
 * 退出登录的输入
 */
public class LogoutInputInfo {
    public String sessionId;
    public String passportSessId;
}
