/*
 * Logs a user in, and first starts a server session when no usable one is stored. login keeps its
 * arguments in fields. With a usable session id it builds the verify input and runs
 * LoginVerifyTask; otherwise it starts a SessionProcessor with itself as listener. When that
 * session begins, onBegin saves the new id and calls login again with the kept arguments. The
 * outcome therefore reaches the LoginListener either from the task or from onBegin.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.user.LoginVerifyInputInfo;
import com.veltezo.app.model.entity.user.SessionData;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;

/**
 * login session provider 
 *
 */
public class SessionLoginProcessor extends BaseProcessorV2<LoginListener> implements SessionProcessor.SessionListener {

    public static String TAG = SessionLoginProcessor.class.getSimpleName();

    private String loginId;
    private String password; // plain text password
    private String captcha;
    private boolean dynamic;
    private String intlCode;
    private String deviceId;

    public SessionLoginProcessor(Context context, LoginListener listener) {
        super(context);
        
        if (listener == null) {
            throw new IllegalArgumentException("parameter listener can not be null.");
        }
        
        this.registerListener(listener);
    }
    
    public final void login (String id, String password, String captcha, Boolean dynamic, String intlCode, String deviceId) {

        // The arguments are kept because onBegin replays the whole login after a new session is
        // created. dynamic is unboxed here, so a null Boolean throws NullPointerException.
        this.loginId = id;
        this.password = password;
        this.captcha = captcha;
        this.dynamic = dynamic;
        this.intlCode = intlCode;
        this.deviceId = deviceId;


        String sessionId = AppConfig.getSessionId();
        // An empty id or "0" is treated as having no session.
        if (StringUtil.isNullOrEmpty(sessionId) || "0".equals(sessionId)) {
            LogUtils.w(TAG, "Try begin session as login with invalid sessionId: {}", sessionId);
 
            SessionProcessor sessionProcessor = new SessionProcessor(mContext);
            sessionProcessor.registerListener(this);
            sessionProcessor.beginSession();
        } else {
            LoginVerifyInputInfo inputInfo = new LoginVerifyInputInfo();
            inputInfo.sessionId = sessionId;
            inputInfo.loginId = id;
            // A dynamic login sends the password as given; otherwise it sends ExtendUtil.MD5 of
            // it. isDynamic goes out as 1 or 0.
            inputInfo.password = dynamic ? password : ExtendUtil.MD5(password);
            inputInfo.captcha = captcha;
            inputInfo.isDynamic = dynamic ? 1 : 0;
            inputInfo.deviceId = deviceId;
            inputInfo.intlCode = intlCode;

            LoginVerifyTask loginTask = new LoginVerifyTask(this);
            // The flag is set before execute so the task picks the matching endpoint.
            loginTask.setIsDynamic(dynamic);
            checkRestAsyncTask(loginTask);
            loginTask.execute(inputInfo);
        }
    }

    public final void login (String id, String password, String captcha, boolean dynamic,String deviceId) {
        // This overload passes no international code.
        login(id, password, captcha, Boolean.valueOf(dynamic), null, deviceId);
    }
    
    @Override
    public void onBegin(SessionData session) {
        if (session == null) {
            // NOTE YOU CAN WRAP A NEW RESULT DATA WITHIN BASE MODEL TO REPLACE THE STRING OF NULL FAILED HERE
            if (mListener != null) {
                mListener.onLogin(false, "", "", "");
            }
            return;
        }
        
        if (StringUtil.isNullOrEmpty(session.sessionId)
                || "0".equals(session.sessionId)) {
            // NOTE YOU CAN WRAP A NEW RESULT DATA WITHIN BASE MODEL TO REPLACE THE STRING OF NULL FAILED HERE
            mListener.onLogin(false, "", "", "");
        } else {
            SharedPreferenceUtils.setSessionId(mContext, session.sessionId);
            // The replay goes through the same session check, so it reaches the verify task only
            // if AppConfig.getSessionId now returns a valid id.
            login(loginId, password, captcha, Boolean.valueOf(dynamic), intlCode, deviceId);
        }
    }
   

}
