/*
 * Plain holder of the session id and the requested image size.
 */
package com.veltezo.app.model.entity.user;

/**
 * 获取图形验证码的输入，宽高为图片像素
 */
public class EmailRegisterVerifyCodeInputInfo {
    public String sessionID;
    public int width;
    public int height;
}
