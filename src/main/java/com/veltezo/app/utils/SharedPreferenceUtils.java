package com.veltezo.app.utils;

import android.content.Context;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.AppConfig;

/**
 * The app's preference helper: every overload of SharedPreferenceUtilsLib, plus the login state
 * and the session id, which live in the "VeltezoApp_user" preferences behind AppConfig.
 */
public class SharedPreferenceUtils extends SharedPreferenceUtilsLib {

    /**
     * Stores the login flag with the phone number and real name the login returned. Logging out
     * passes false with nulls, which clears both.
     */
    public static void setIsLogin(Context context, boolean isLogin, String phoneNum, String realName) {
        AppConfig.setLogin(isLogin);
        AppConfig.setPhoneNumber(phoneNum);
        AppConfig.setRealName(realName);
    }

    public static void setSessionId(Context context, String sessionId) {
        AppConfig.setSessionId(sessionId);
    }

    /**
     * Reloads the stored session id into AppConfig, which otherwise keeps the one it read first.
     */
    public static String loadSession(Context context) {
        String sessionId = AppConfigLib.getSessionId();
        AppConfig.setSessionId(sessionId);
        return sessionId;
    }
}
