package com.veltezo.chat.utils;

import android.content.Context;
import android.content.Intent;

import com.veltezo.app.activity.AdvertiseH5Activity;
import com.veltezo.app.activity.LoginActivity;

/**
 * Jump to the activity in the app.
 */
public class JumpOutUtil {

    public static void forwardUserInfoDetail(Context context, long userId) {
    }

    /**
     * Does nothing when context is null.
     */
    public static void jumpToLogin(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when context or url is null. A null title is passed on as is under "h5_title".
     */
    public static void jumpToH5(Context context, String title, String url) {
        if (context != null && url != null) {
            Intent intent = new Intent(context, AdvertiseH5Activity.class);
            intent.putExtra("h5_title", title);
            intent.putExtra("h5_url", url);
            context.startActivity(intent);
        }
    }

    public static void backToHomePage(Context context) {
    }
}
