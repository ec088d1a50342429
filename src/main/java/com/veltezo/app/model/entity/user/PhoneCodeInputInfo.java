/*
 * Plain holder of sessionId, tel, captcha and identify, all strings set by callers.
 */
package com.veltezo.app.model.entity.user;

/**
 * 找回密码时发送和校验短信验证码的输入
 */
public class PhoneCodeInputInfo {
    public String sessionId;
    public String tel;
    public String captcha;
    public String identify;
}
