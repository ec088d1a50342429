/*
 * Plain holder; needCaptcha is an int flag compared with 1, not a boolean.
 */
package com.veltezo.app.model.entity.user;

/**
 * needCaptcha为1时需要输入图形验证码，imageUrl为验证码图片地址
 */
public class NeedVerifyCodeData {
    public int needCaptcha;
    public String imageUrl;
}
