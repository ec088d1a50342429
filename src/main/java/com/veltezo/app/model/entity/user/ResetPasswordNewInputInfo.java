/*
 * Plain holder of session id, phone number and the new password.
 */
package com.veltezo.app.model.entity.user;

/**
 * 设置新密码的输入
 */
public class ResetPasswordNewInputInfo {
    public String sessionId;
    public String tel;
    public String newPassword;
}
