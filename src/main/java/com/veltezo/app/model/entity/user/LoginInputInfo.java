/*
 * Plain holder of session id, login id and password, set by callers.
 */
package com.veltezo.app.model.entity.user;

/**
 * 账号登录的输入，password为MD5
 */
public class LoginInputInfo {
    public String sessionID;
    public String loginId;
    public String password;
}
