/*
 * Keeps the device's push alias and tags in line with the server. loadPushTags asks a
 * PushTagProcessor for tags, sending location, token and SDK level. onPushTagLoaded takes the
 * result, resumes push if it was stopped, adds a fixed tag and calls setAliasAndTags with the user
 * token as alias. AliasTagCallback reads the package-private retryCount, handler and context
 * fields and schedules retries, which land in onHandleMessage and repeat the same call. A single
 * instance per process holds the application context.
 */
package com.veltezo.app.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.model.entity.push.PushTagInfo;
import com.veltezo.app.model.entity.push.PushTagInputInfo;
import com.veltezo.app.processor.PushTagListener;
import com.veltezo.app.processor.PushTagProcessor;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: Push tag info manager.
 */
public class PushTagManager implements HandleMessageCallback, PushTagListener {
    static final String logTag = PushTagManager.class.getSimpleName();
    private static PushTagManager instance = null;

    private Set<String> tags = new HashSet<>();
    int retryCount = 0;
    Handler handler = new SoftHandler(this);
    Context context;

    private final TagAliasCallback aliasCallback = new AliasTagCallback(this);

    private PushTagManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking. The first caller's context is reduced to its application context,
     * and the contexts of later callers are ignored.
     */
    public static PushTagManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushTagManager.class) {
                if (instance == null) {
                    instance = new PushTagManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onHandleMessage(Message msg) {
        applyAliasAndTags();
    }

    public final void loadPushTags() {
        PushTagProcessor processor = new PushTagProcessor(context, this);
        PushTagInputInfo pushTagInfo = new PushTagInputInfo();
        pushTagInfo.lat = AppConfigLib.sLat;
        pushTagInfo.lng = AppConfigLib.sLng;
        pushTagInfo.token = AppConfig.getToken();
        pushTagInfo.systemVersion = String.valueOf(Build.VERSION.SDK_INT);

        processor.LoadPushTag(pushTagInfo);
    }

    @Override
    public void onPushTagLoaded(PushTagInfo pushTagInfo) {
        // Before the operation of apply push tags, we have to make sure that
        // jpush service is not stop working.
        if (JPushInterface.isPushStopped(context.getApplicationContext())) {
            JPushInterface.resumePush(context.getApplicationContext());
        }

        // A null result clears the current tags, so only the fixed tag is applied. Otherwise the
        // result's set replaces the field and the fixed tag is added to that set.
        if (pushTagInfo == null) {
            tags.clear();
        } else {
            tags = pushTagInfo.tagList;
        }

        tags.add("veltezo_ciceone_android");
        applyAliasAndTags();
    }

    /**
     * @return the tags last given to the push client
     */
    public Set<String> getTags() {
        return tags;
    }

    /**
     * Reads the token and tag set at call time, so a retry sends whatever they hold then.
     */
    private void applyAliasAndTags() {
        JPushInterface.setAliasAndTags(context.getApplicationContext(),AppConfig.getToken(),
                tags, aliasCallback);
    }
}
