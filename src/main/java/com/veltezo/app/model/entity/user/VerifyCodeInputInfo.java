/*
 * Plain holder of session id, height, width, an int type and tel, set by callers.
 */
package com.veltezo.app.model.entity.user;

/**
 * 询问是否需要图形验证码的输入
 */
public class VerifyCodeInputInfo {
    public String sessionId;
    public int height;
    public int width;
    public int type;
    public String tel;
}
