/*
 * Request for a dynamic code, sending sessionId, tel and the captcha text.
 */
package com.veltezo.app.model.entity.user;

/**
 * 获取动态码接口 Input
 */
public class DynamicCodeInputInfo {

    public String sessionId;

    public String tel;

    public String captcha;
}
