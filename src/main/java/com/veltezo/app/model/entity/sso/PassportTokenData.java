package com.veltezo.app.model.entity.sso;

/**
 * passport token, the cookie domain it is for, and when it expires (ms since the epoch)
 */
public class PassportTokenData {
    public String token;
    public String domain;
    public long expireTime;
}
