/*
 * Registration request that extends PreRegisterInputInfo with email, codes, country, device and
 * intlCode fields. type defaults to 0.
 */
package com.veltezo.app.model.entity.user;

/**
 * 用户注册接口 Input
 */
public class RegisterInputInfo extends PreRegisterInputInfo {

    public String email;

    public String inviteCode;

    public int type = 0;

    public String verifyCode;

    public String countryId;

    public String confirmationCode;//确认密码
    public String deviceId;//设备号
    public String intlCode;

}
