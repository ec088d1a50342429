/*
 * Plain holder of login fields; isDynamic is an int rather than a boolean, so callers supply its
 * flag values.
 */
package com.veltezo.app.model.entity.user;

/**
 * 登录校验的输入：动态码登录时password为短信动态码，否则为密码的MD5
 */
public class LoginVerifyInputInfo {
    public String sessionId;
    public String loginId;
    public String password;
    public String captcha;
    public int isDynamic;
    public String deviceId;
    public String intlCode;
}
