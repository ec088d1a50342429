/*
 * Request body for the token check, holding only the token.
 */
package com.veltezo.app.model.entity.user;

/**
 * 验证token是否有效
 * 
 */
public class AuthInput {

    public String token;
}
