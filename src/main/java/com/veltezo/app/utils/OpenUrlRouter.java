package com.veltezo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veltezo.app.common.log.LogUtils;

import java.util.Map;

/**
 * Opens the app's own pages from an open url (e.g. tuniuapp://...) or from a class name. The
 * target reads its parameters as string extras; BaseActivity sees "intent_is_from_open_url".
 */
public class OpenUrlRouter {

    private static final String LOG_TAG = OpenUrlRouter.class.getSimpleName();

    /**
     * @return true if a page of this app takes the url
     */
    public static boolean route(Context context, String url) {
        if (context == null || StringUtil.isNullOrEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return start(context, intent);
    }

    /**
     * @param type       plugin page type (pages of this app need none)
     * @param className  activity class name
     * @param params     a Map of string parameters, or null
     * @return true if the page was opened
     */
    public static boolean routeToPluginActivity(Context context, int type, String className, Object params) {
        if (context == null || StringUtil.isNullOrEmpty(className)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                intent.putExtra(String.valueOf(entry.getKey()),
                        entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LogUtils.w(LOG_TAG, "No page for {}", intent);
            return false;
        }
        intent.putExtra("intent_is_from_open_url", "true");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
