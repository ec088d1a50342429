/*
 * Receives JPush broadcasts, ignores a null context, a null intent or an empty action, and
 * dispatches by action. Registration and custom-message broadcasts are only logged. Notification
 * arrival and opening pass the notification's extras string to PushNotificationHandler. The
 * receiver also acts as the statistics listener for opened notifications, turning each report into
 * a PushStatisticsInputInfo that a PushStatisticsProcessor sends.
 */
package com.veltezo.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.push.PushStatisticsInputInfo;
import com.veltezo.app.processor.PushStatisticsProcessor;
import com.veltezo.app.utils.StringUtil;

/**
 * JPush message receiver.
 * Handles the registration, message received, notification received and
 * notification opened intents.
 */
public class PushReceiver extends BroadcastReceiver implements PushStatisticsListener {
	private PushStatisticsProcessor statisticsProcessor;
	private final String logTag = PushReceiver.class.getName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null) {
        	return;
        }
        
        Bundle bundle = intent.getExtras();
        final String action = intent.getAction();
        LogUtils.i(logTag, "onReceive, action:{}, extras:{}", action, bundle);
        
		if (StringUtil.isNullOrEmpty(action)) {
            return;
        }

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			LogUtils.i(logTag, "onReceive : ACTION_REGISTRATION_ID, regId is {}", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			LogUtils.i(logTag, "onReceive : ACTION_MESSAGE_RECEIVED");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			final String pushExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtils.i(logTag, "onReceive : ACTION_NOTIFICATION_RECEIVED, extra:{}", pushExtras);
			PushNotificationHandler.handleNotificationReceived(context, pushExtras);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			final String pushExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtils.i(logTag, "onReceive : ACTION_NOTIFICATION_OPENED, extra:{}", pushExtras);
			// Passing this lets the handler call reportPushStatistics back on the same receiver
			// instance.
			PushNotificationHandler.handleNotificationOpened(context, pushExtras, this);
		} else {
            LogUtils.i(logTag, "onReceive : unhandled intent - " + action);
		}
	}
    @Override
    public final void reportPushStatistics(Context context, String token, int pushId, int productId) {
        PushStatisticsInputInfo pushInfo = new PushStatisticsInputInfo();

        pushInfo.pushId = pushId;
        pushInfo.token = token;
        pushInfo.productId = productId;

        // The processor is created on the first report and reused for later reports on this
        // receiver instance. It is built from the application context rather than the broadcast's
        // context.
        if (null == statisticsProcessor) {
            statisticsProcessor = new PushStatisticsProcessor(context.getApplicationContext());
        }

        statisticsProcessor.sendPushStatistics(pushInfo);
    }
}
