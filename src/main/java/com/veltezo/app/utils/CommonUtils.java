/*
 * Two static Android helpers: a foreground check over the running processes, and opening a url
 * with ACTION_VIEW in whatever app handles it.
 */
package com.veltezo.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veltezo.app.common.log.LogUtils;

import java.util.List;

/**
 * common utils
 */
public class CommonUtils {

    private static final String LOG_TAG = CommonUtils.class.getSimpleName();

    /**
     * @return true when a process of this app is the one in the foreground
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService or getRunningAppProcesses may yield null; either way the app counts as
        // not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null
                : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches by prefix, so processes such as package:remote also count; only
            // IMPORTANCE_FOREGROUND qualifies, not the visible or service levels.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * open the url in a browser
     */
    public static void jumpToBrowser(Context context, String url) {
        if (context == null || StringUtil.isNullOrEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(LOG_TAG, "No browser for {}", url, e);
        }
    }
}
