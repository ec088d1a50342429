/*
 * Runs login, authentication and logout requests and reports them to a UserListener. When login
 * finds no usable session id it starts a session with itself as listener, keeping the credentials,
 * and onBegin stores the new id and calls login again; otherwise it MD5-hashes the password and
 * sends a LoginTask.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.user.AuthInput;
import com.veltezo.app.model.entity.user.LoginInputInfo;
import com.veltezo.app.model.entity.user.LogoutInputInfo;
import com.veltezo.app.model.entity.user.SessionData;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;

/**
 * The class for user login, logout and verification.
 */
public final class UserProcessor extends BaseProcessorV2<UserListener> implements SessionProcessor.SessionListener {

    public static String TAG = "UserProcessor";

    /**
     * Credentials kept between a login call and the onBegin retry that replays them.
     */
    private String loginId;
    private String password;

    public UserProcessor(Context context) {
        super(context);
    }

    public final void login(String loginId, String password) {
        this.loginId = loginId;
        this.password = password;
        String sessionId = AppConfig.getSessionId();
        // An empty id or the literal "0" both count as no session.
        if (StringUtil.isNullOrEmpty(sessionId) || "0".equals(sessionId)) {
            LogUtils.w(TAG, "Try begin session as login with invalid sessionId: {}", sessionId);
            SessionProcessor processor = new SessionProcessor(mContext);
            processor.registerListener(this);
            processor.beginSession();
            // Login is deferred here; onBegin either retries it or reports failure.
            return;
        }
        LoginInputInfo input = new LoginInputInfo();
        input.sessionID = sessionId;
        input.loginId = loginId;
        input.password = ExtendUtil.MD5(password);
        LoginTask task = new LoginTask(this);
        checkRestAsyncTask(task);
        task.execute(input);
    }

    public final void authenticate() {
        String sessionId = AppConfig.getSessionId();
        if (StringUtil.isNullOrEmpty(sessionId) || "0".equals(sessionId)) {
            // Without a session id no request is made and the listener hears of failure at once.
            mListener.onAuth(false, null);
            return;
        }
        AuthInput input = new AuthInput();
        input.token = sessionId;
        AuthTask task = new AuthTask(this);
        checkRestAsyncTask(task);
        task.execute(input);
    }

    // 用户退出
    public final void logout2() {
        LogoutInputInfo input = new LogoutInputInfo();
        input.sessionId = AppConfig.getSessionId();
        input.passportSessId = ExtendUtil.getPassportSessId(mContext);
        LogoutTask task = new LogoutTask(this);
        task.executeWithoutCache(input);
    }

    @Override
    public final void onBegin(SessionData data) {
        if (data != null) {
            // A returned id that is empty or "0" ends the attempt as a failed login instead of
            // retrying.
            if (StringUtil.isNullOrEmpty(data.sessionId) || "0".equals(data.sessionId)) {
                mListener.onLogin(false, "", "");
            } else {
                SharedPreferenceUtils.setSessionId(mContext, data.sessionId);
                // login reads the id again from AppConfig.getSessionId, so the retry sends the
                // request only if the stored id shows up there.
                login(loginId, password);
            }
        } else if (mListener != null) {
            mListener.onLogin(false, "", "");
        }
    }

}
