/*
 * One public field holding the image address; nothing here loads it.
 */
package com.veltezo.app.model.entity.user;

/**
 * 图形验证码地址
 */
public class EmailRegisterVerifyCodeData {
    public String imageUrl;
}
