/*
 * Plain holder of phoneNum, realName and intlCode, all strings, null until filled.
 */
package com.veltezo.app.model.entity.user;

/**
 * 登录成功后返回的用户信息
 */
public class LoginInfo {
    public String phoneNum;
    public String realName;
    public String intlCode;
}
