/*
 * Starts a session. It loads the stored session, builds an Identity from device data, app
 * configuration and the current time, and wraps it with the stored activation count and session
 * id. It then runs a SessionTask on the network thread pool.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.user.Identity;
import com.veltezo.app.model.entity.user.SessionData;
import com.veltezo.app.model.entity.user.SessionInputInfo;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.SharedPreferenceUtils;

import java.util.Calendar;

public class SessionProcessor extends BaseProcessorV2<SessionProcessor.SessionListener> {

	private final String TAG = SessionProcessor.class.getSimpleName();

	public SessionProcessor(Context context) {
		super(context);
	}

	public void beginSession() {
		SharedPreferenceUtils.loadSession(mContext);

		Identity identity = new Identity();
		identity.imei = ExtendUtil.getDeviceID(mContext);
		LogUtils.i(TAG, "imei: {}", identity.imei);
		identity.partner = AppConfig.getPartner();
		identity.version = ExtendUtil.getCurrentVersionName(mContext);
		identity.createTime = Calendar.getInstance().getTime();
		// lg is the current time in milliseconds as text, and sid is derived from it. Both come
		// from the same instant.
		identity.lg = String.valueOf(System.currentTimeMillis());
		identity.sid = ExtendUtil.getSID(identity.lg);
		identity.token =  AppConfig.getToken();

		SessionInputInfo inputInfo = new SessionInputInfo();
		inputInfo.activateTimes = SharedPreferenceUtils.getSharedPreferences("session_input_info_activate_time", mContext, 0);
		inputInfo.sessionId = AppConfig.getSessionId();
		inputInfo.parameters = identity;

		SessionTask task = new SessionTask(this);
		// checkRestAsyncTask runs on the task before execute, the same order CacheLoadTask uses
		// before it starts a network request.
		checkRestAsyncTask(task);
		task.execute(inputInfo);
	}

	/**
	 * Callback for process result.
	 */
	public interface SessionListener {
	    /**
	     * Receives the session data produced by the session request.
	     */
	    void onBegin(SessionData sessionData);
	}
}
