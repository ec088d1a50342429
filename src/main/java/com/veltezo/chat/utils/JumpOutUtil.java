package com.veltezo.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltezo.app.activity.AdvertiseH5Activity;
import com.veltezo.app.activity.CicerMainActivity;
import com.veltezo.app.activity.LoginActivity;
import com.veltezo.app.utils.CommonUtils;
import com.veltezo.chat.activity.PhraseActivity;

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

    /**
     * Opens the app's home page, clearing the screens above it.
     */
    public static void backToHomePage(Context context) {
        Intent intent = new Intent(context, CicerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the phrase list; the chosen phrase comes back under "phrase" to requestCode.
     */
    public static void openPhraseList(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhraseActivity.class), requestCode);
    }

    /**
     * Opens a product's page in the app's H5 screen, titled with the product name.
     */
    public static void openLineWebPage(Activity activity, String productId, String productName, String image,
                                       String url, int startFrom) {
        jumpToH5(activity, productName, url);
    }

    /**
     * Opens a link in the phone's browser.
     */
    public static void openWebPageInOutside(Activity activity, String url) {
        CommonUtils.jumpToBrowser(activity, url);
    }
}
