/*
 * Acts as the splash screen and entry point. onCreate asks for a set of runtime permissions
 * through PermissionMediator, creates a home-screen shortcut on the first launch, and posts a
 * delayed task so the splash stays up for a minimum time. startHomepage only navigates once both
 * mHasTimeElapsed and mHasPermissionGranted are true. It then opens the main activity for a
 * logged-in user, or login otherwise, and finishes. Permission results are forwarded to
 * PermissionMediator, and onDestroy removes the pending delayed task.
 */
package com.veltezo.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.veltezo.app.R;
import com.veltezo.app.VeltezoApplication;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.push.PushTagManager;
import com.veltezo.app.utils.PermissionMediator;
import com.veltezo.app.utils.SharedPreferenceUtils;

/**
 * The entry activity.
 *
 */
public class LaunchActivity extends FragmentActivity {

    private static final String LOG_TAG = LaunchActivity.class.getSimpleName();
    boolean mHasTimeElapsed;
    boolean mHasPermissionGranted;

    private Handler mhandler;
    private Runnable startHomePage = new LaunchTimeoutTask(this);
    /**
     * This list is passed to PermissionMediator.checkPermission in onCreate together with
     * mPermissionListener, and the results come back through onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS_REQUEST = {
            // phone state
            Manifest.permission.READ_PHONE_STATE,
            // storage
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            // location
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private PermissionMediator.OnPermissionRequestListener mPermissionListener = new LaunchPermissionRequest(this);

    /**
     * Checks the session, tries to open the next screen, and loads push tags. startHomepage may
     * still do nothing here if its two flags are not yet both true.
     */
    final void doAfterGrant() {
        VeltezoApplication.getInstance().checkSession2();
        startHomepage();
        PushTagManager.getInstance(this).loadPushTags();
    }

    final void startHomepage() {
        // Both flags start false, so a call is a no-op until both are true. finish() then ends the
        // splash after the first successful navigation.
        if (mHasTimeElapsed && mHasPermissionGranted) {
            if (AppConfig.isLogin()) {
                startActivity(new Intent(LaunchActivity.this, CicerMainActivity.class));
            } else {
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            }
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // keep the splash screen for at least 2200 ms
        final long START_TIME = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        PermissionMediator.checkPermission(this, PERMISSIONS_REQUEST, this.mPermissionListener);

        // if open the app first, create shortcut
        if (firstLaunchToAbout()) {
            createShortCutForApp();
        }
        mhandler = new Handler();

        // The start time is taken before setContentView, the permission check and shortcut
        // creation, so their cost counts toward the wait. For example, if they take 500 ms the
        // delay becomes 1700 ms, and anything over 2200 ms is clamped to 0.
        long totalTime = 2200L - (System.currentTimeMillis() - START_TIME);
        if (totalTime < 0) {
            totalTime = 0;
        }
        mhandler.postDelayed(startHomePage, totalTime);

    }
    /**
     * @return whether the app is launched for the first time
     */
    private boolean firstLaunchToAbout() {
        // The preference defaults to true, and on the first run it is written as false, so only
        // the first launch returns true. The result is also recorded in AppConfig.
        boolean isFirstLaunch = SharedPreferenceUtils.getSharedPreferences("is_first_launch",
                this, true);
        AppConfig.setIsFirstLaunch(isFirstLaunch);
        if (isFirstLaunch) {
            SharedPreferenceUtils.setSharedPreferences("is_first_launch", false, this);
        }
        return isFirstLaunch;
    }

    /**
     * when first open the app will create a desktop shortcut.
     */
    private void createShortCutForApp() {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // short-cut的名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        // Sent with the launcher's install-shortcut broadcast, and the inner intent reopens this
        // activity as a launcher entry.
        intent.putExtra("duplicate", false);
        // 设置相关联的APP
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setClass(this, LaunchActivity.class);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
        // short-cut的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                R.drawable.ic_launcher);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionMediator.dispatchPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending start task so it cannot run after the activity is destroyed.
        if (mhandler != null) {
            mhandler.removeCallbacks(startHomePage);
        }
        super.onDestroy();
    }

}
