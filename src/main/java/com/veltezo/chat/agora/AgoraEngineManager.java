/*
 * Holds one process-wide RtcEngine and the RtcEngineEventDispatcher that receives its callbacks.
 * The instance comes from AgoraEngineManagerHolder, whose static field is initialized when that
 * class is first used, that is, on the first getInstance call. createRtcEngine builds the engine
 * once against the application context and returns the cached one afterwards.
 * setEventHandlerActivity points the shared dispatcher at the screen that should receive events.
 */
package com.veltezo.chat.agora;

import android.content.Context;

import com.veltezo.app.common.log.LogUtils;

import io.agora.rtc.RtcEngine;

/**
 * 处理声网事件的OBSERVER类，单例
 */
public class AgoraEngineManager {

    private static final String LOG_TAG = AgoraEngineManager.class.getSimpleName();
    private RtcEngine rtcEngine;

    private RtcEngineEventDispatcher eventHandler;

    /**
     * 供 AgoraEngineManagerHolder 创建实例
     */
    AgoraEngineManager(byte marker) {
        this();
    }

    private AgoraEngineManager() {
    }

    /**
     * 获取唯一实例化对象
     *
     * @return AgoraEngineManager 实例对象
     */
    public static AgoraEngineManager getInstance() {
        return AgoraEngineManagerHolder.instance;
    }

    /**
     * 创建SDK
     *
     * @param context 上下文
     * @return RtcEngine
     */
    public final synchronized RtcEngine createRtcEngine(Context context) {
        if (context == null) {
            return null;
        }
        // The dispatcher is created here or in setEventHandlerActivity, whichever runs first, so
        // both use one instance.
        if (eventHandler == null) {
            eventHandler = new RtcEngineEventDispatcher();
        }
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context.getApplicationContext(), getAppId(), eventHandler);
            } catch (Exception e) {
                // A thrown exception is logged and null is returned; rtcEngine stays null, so the
                // next call tries again.
                LogUtils.e(LOG_TAG, e.toString());
            }
        }
        return rtcEngine;
    }

    /**
     * 设置事件响应的页面
     *
     * @param evtAdapterActivity 页面
     */
    public void setEventHandlerActivity(AgoraEngineEventHandlerActivity evtAdapterActivity) {
        // A null activity is ignored, so the dispatcher keeps the screen it already had.
        if (evtAdapterActivity == null) {
            return;
        }
        if (eventHandler == null) {
            eventHandler = new RtcEngineEventDispatcher();
        }
        eventHandler.setHandlerActivity(evtAdapterActivity);
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public static String getAppId() {
        return "YOUR_AGORA_APP_ID";
    }

}
