package com.veltezo.app.utils;

import android.content.Context;

import com.veltezo.app.model.entity.sso.PassportTokenData;

/**
 * Keeps the passport (SSO) token that the web pages get as a cookie.
 */
public class PassportTokenProvider {

    private static final String PREFERENCE_FILE = "passport_token";

    private static final String KEY_TOKEN = "token";

    private static final String KEY_DOMAIN = "domain";

    private static final String KEY_EXPIRE_TIME = "expire_time";

    /**
     * @return true when a token is saved and has not expired
     */
    public static boolean isTokenValid(Context context) {
        PassportTokenData data = getPassportToken(context);
        return data != null && data.expireTime > System.currentTimeMillis();
    }

    public static void savePassportToken(Context context, PassportTokenData data) {
        SharedPreferenceUtils.setSharedPreferences(PREFERENCE_FILE, KEY_TOKEN, data.token, context);
        SharedPreferenceUtils.setSharedPreferences(PREFERENCE_FILE, KEY_DOMAIN, data.domain, context);
        SharedPreferenceUtils.setSharedPreferences(PREFERENCE_FILE, KEY_EXPIRE_TIME, data.expireTime, context);
    }

    /**
     * @return the saved token, or null when none is saved
     */
    public static PassportTokenData getPassportToken(Context context) {
        String token = SharedPreferenceUtils.getSharedPreferences(PREFERENCE_FILE, KEY_TOKEN, context, "");
        if (StringUtil.isNullOrEmpty(token)) {
            return null;
        }
        PassportTokenData data = new PassportTokenData();
        data.token = token;
        data.domain = SharedPreferenceUtils.getSharedPreferences(PREFERENCE_FILE, KEY_DOMAIN, context, "");
        data.expireTime = SharedPreferenceUtils.getSharedPreferences(PREFERENCE_FILE, KEY_EXPIRE_TIME, context, 0L);
        return data;
    }
}
