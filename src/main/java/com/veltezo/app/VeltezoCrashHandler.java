/*
 * Keeps one handler for the process: init records the current default handler and installs this
 * one, and both uncaughtException and sendExceptionLog feed report. report gathers device, app and
 * memory details and the stack trace into a CrashInputInfo, then hands it to a CrashTask with this
 * object as its CrashListener. The application context stored by init is the shared state, and
 * until init runs every report is skipped.
 */
package com.veltezo.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.CrashInputInfo;
import com.veltezo.app.processor.CrashListener;
import com.veltezo.app.processor.CrashProcessor;
import com.veltezo.app.processor.CrashTask;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NetWorkUtils;
import com.veltezo.app.utils.TimeUtil;
import com.veltezo.appcatch.AppInfoOperateProvider;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports exceptions: each one goes to the monitor buffer of AppInfoOperateProvider and, as a
 * crash report, to the stat server's appCrash endpoint. As the default uncaught exception
 * handler it also writes the fatal crash to the monitor's file, so it is uploaded on the next run,
 * before the previous handler ends the process.
 */
public class VeltezoCrashHandler implements Thread.UncaughtExceptionHandler, CrashListener {
    private static final String LOG_TAG = "VeltezoCrashHandler";

    private static VeltezoCrashHandler sInstance;

    private Context mContext;
    /**
     * The default handler found by init, called last so the crash still reaches it; null when none
     * was set.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private VeltezoCrashHandler() {
    }

    public static synchronized VeltezoCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new VeltezoCrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Without this check a second init would record this handler as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mContext != null) {
            // The file is written before the network report, so the crash is kept even if the
            // report never reaches the server.
            AppInfoOperateProvider.getInstance().saveCrashToFile(ex, "");
            report(ex, AppConfigLib.CRASH_TYPE, "");
        }
        // With no earlier handler, nothing here ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public void sendExceptionLog(Throwable ex) {
        // Plain caught exceptions, with no page name.
        sendExceptionLog(ex, AppConfigLib.EXCEPTION_TYPE, "");
    }

    /**
     * @param type AppConfigLib.CRASH_TYPE or EXCEPTION_TYPE
     * @param pageName the page the exception happened on, or ""
     */
    public void sendExceptionLog(Throwable ex, int type, String pageName) {
        // Both are needed by report: the context for the device details, and the throwable for its
        // class and stack.
        if (mContext == null || ex == null) {
            return;
        }
        AppInfoOperateProvider.getInstance().saveExpArray(ex, type, pageName);
        report(ex, type, pageName);
    }

    @Override
    public void isSuccess(String report) {
        // The answer is only logged.
        LogUtils.d(LOG_TAG, "crash reported: {}", report);
    }

    private void report(Throwable ex, int type, String pageName) {
        CrashInputInfo input = new CrashInputInfo();
        input.deviceType = AppConfig.DEVICE_TYPE;
        input.clientType = AppConfig.CLIENT_TYPE;
        input.pageName = pageName;
        input.exceptionName = ex.getClass().getName();
        input.crashType = type;
        input.appVersion = AppConfigLib.getCurrentVersionName();
        input.osVersion = Build.VERSION.RELEASE;
        input.deviceModel = Build.MODEL;
        input.deviceId = ExtendUtil.getDeviceID(mContext);
        input.networkType = NetWorkUtils.getNetworkType(mContext);
        input.partner = AppConfig.getPartner();
        // The report carries the available memory, as readable size text such as "512 MB".
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        input.memoryInfo = Formatter.formatFileSize(mContext, memoryInfo.availMem);
        input.crashTime = TimeUtil.getAllFormatStr(System.currentTimeMillis());
        StringWriter stack = new StringWriter();
        // printStackTrace also writes the chain of causes, so the whole trace goes out as one
        // string.
        ex.printStackTrace(new PrintWriter(stack));
        input.exceptionStack = stack.toString();
        // A new processor is made for each report, with this object receiving its answer in
        // isSuccess.
        new CrashTask(new CrashProcessor(mContext, this), input.exceptionName).executeWithoutCache(input);
    }
}
