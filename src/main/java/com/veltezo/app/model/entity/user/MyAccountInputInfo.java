/*
 * One public field, the session id, set directly by callers.
 */
package com.veltezo.app.model.entity.user;

/**
 * 获取我的账户信息的输入
 */
public class MyAccountInputInfo {
    public String sessionID;
}
