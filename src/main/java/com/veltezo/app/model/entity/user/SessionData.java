/*
 * Session reply holding a sessionId and an isLogin flag stored as an int.
 */
package com.veltezo.app.model.entity.user;

/**
 * 请求sessionId接口
 */
public class SessionData {

    public String sessionId;

    public int isLogin;
}
