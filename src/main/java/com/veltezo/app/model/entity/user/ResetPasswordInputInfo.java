/*
 * Plain holder; only one of phoneNum or email is meaningful, as type selects.
 */
package com.veltezo.app.model.entity.user;

/**
 * 重置密码的输入：type为0时按手机号，为1时按邮箱
 */
public class ResetPasswordInputInfo {
    public String sessionId;
    public int type;
    public String verifyCode;
    public String phoneNum;
    public String email;
}
