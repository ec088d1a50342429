package com.veltezo.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.user.SessionData;
import com.veltezo.app.processor.SessionProcessor;
import com.veltezo.app.processor.VeltezoAsyncTask;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.appcatch.AppInfoOperateProvider;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * The app. Gives the settings their context before anything reads them, switches logging on and
 * tracking off in debuggable builds (where ApiEndpoint rebuilds its URLs from the settings on
 * every call), installs the crash handler and starts the monitor.
 */
public class VeltezoApplication extends Application implements SessionProcessor.SessionListener {

    private static VeltezoApplication sInstance;

    public static VeltezoApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppConfigLib.init(this);
        ChatSessionStore.setContext(this);
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppConfig.setTrackerEnabled(!debuggable);
        LogUtils.init(debuggable);
        VeltezoAsyncTask.init();
        initFresco();
        VeltezoCrashHandler.getInstance().init(this);
        AppInfoOperateProvider.getInstance().init(this);
        AppInfoOperateProvider.getInstance().start();
    }

    /**
     * Fresco draws the app's images (VeltezoImageView). Its buffers stay in Java memory and the
     * platform decodes, so none of its native libraries is needed.
     */
    private void initFresco() {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        builder.experiment().setNativeCodeDisabled(true);
        // Fresco sets SoLoader up from the native library directory, which a run on the JVM
        // (Robolectric) lacks: there SoLoader gets the system library paths alone.
        if (getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.init((Context) null, false);
        }
        Fresco.initialize(this, builder.build());
    }

    /**
     * Begins (or resumes) the session with the server. The answer stores the session id and, if
     * the server no longer counts the session as logged in, clears the login state.
     */
    public void checkSession2() {
        SessionProcessor processor = new SessionProcessor(this);
        processor.registerListener(this);
        processor.beginSession();
    }

    @Override
    public void onBegin(SessionData sessionData) {
        if (sessionData == null || StringUtil.isNullOrEmpty(sessionData.sessionId)
                || AppConfig.SESSION_NONE.equals(sessionData.sessionId)) {
            return;
        }
        SharedPreferenceUtils.setSessionId(this, sessionData.sessionId);
        if (sessionData.isLogin == 0 && AppConfig.isLogin()) {
            SharedPreferenceUtils.setIsLogin(this, false, null, null);
        }
    }
}
