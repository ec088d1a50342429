/*
 * Plain holder with one public field, the session id, set directly by callers.
 */
package com.veltezo.app.model;

/**
 * 刷新登录态（获取passport token）的输入
 */
public class SessionInputInfo {
    public String sessionId;
}
