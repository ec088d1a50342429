package com.veltezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.common.dialog.LoadingDialog;
import com.veltezo.app.common.helper.IProgressDialog;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.app.utils.CommonUtils;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.PermissionMediator;
import com.veltezo.app.utils.ViewDepthUtils;

/**
 * Super class for activity
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IProgressDialog {

    /**
     * log tag
     */
    private static final String LOG_TAG = BaseActivity.class.getSimpleName();

    /**
     * progress dialog
     */
    private volatile LoadingDialog mProgressDialog;

    /**
     * root view of activity
     */
    public View mRootLayout;

    /**
     * Saved instance status
     */
    protected Bundle mSavedInstanceState;

    private static final int TIME = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(LOG_TAG, "current activity: {}", this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The intent is rewritten before any init hook runs, so subclasses read the modified
        // extras in every later step.
        modifyIntent();
        initInitialData();
        // Window features must be requested before setContentView below; calling this after the
        // content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootLayout = LayoutInflater.from(this).inflate(getContentLayout(), null);
        this.setContentView(mRootLayout);
        // The bundle variant runs first, then the no-arg one; both run on every create, and both
        // run before the views are initialized.
        getIntentData(savedInstanceState);
        getIntentData();
        initHeaderView();
        initContentView();
        initFooterView();
        initData();
    }

    /**
     * @return layout
     */
    protected abstract int getContentLayout();

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfigLib.isDebugMode() && AppConfigLib.getDeepIsShow()) {
            ViewDepthUtils.showViewDepth(this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dropped, not just hidden, so the next show builds a new one and applies
        // its cancel flag again.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        LogUtils.d(LOG_TAG, "clear progress dialog #{}", this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is static and shared by all activities, so only the first activity started
        // after the app went to background sends the foreground event.
        if(AppConfigLib.isAppInBackground){
            AppConfigLib.isAppInBackground = false;
            this.onBackToForeground();
        }
    }
    /**
     * action of app back to foreground
     */
    protected void onBackToForeground(){
        sendBroadcast(new Intent("action_app_back_foreground"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This is checked on every stop, but the background event fires only when no activity of
        // the app is still in front.
        if(!CommonUtils.isAppOnForeground(this)){
            AppConfigLib.isAppInBackground = true;
            this.onGoToBackground();
        }
    }

    /**
     * action of  app go to background
     */
    protected void onGoToBackground(){
        sendBroadcast(new Intent("action_app_go_background"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionMediator.dispatchPermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * change intent for open url.
     */
    protected void modifyIntent() {
        Intent intent = this.getIntent();
        if (null != intent) {
            if (NumberUtil.getBoolean(intent.getStringExtra("intent_is_from_open_url"))) {
                modifyOpenUrlIntent(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected void modifyOpenUrlIntent(Intent intent) {
    }

    /**
     * Get intent data.
     */
    protected void getIntentData() {
    }

    /**
     * Get intent data and you can also get state from bundle.
     *
     * @param bundle Saved bundle.
     */
    protected void getIntentData(Bundle bundle) {
    }

    /**
     * Init header view.
     */
    protected void initHeaderView() {
    }

    /**
     * Init content view.
     */
    protected void initContentView() {
    }

    /**
     * Init footer view.
     */
    protected void initFooterView() {
    }

    /**
     * Init data.
     */
    protected void initData() {
    }

    /**
     * Init initial state.
     */
    protected void initInitialData() {
    }

    /**
     * Close all the BaseProcessor.
     *
     * @param baseProcessors BaseProcessor objects.
     */
    public void closeAllBaseProcessV2(BaseProcessorV2... baseProcessors) {
        for (BaseProcessorV2 baseProcessor : baseProcessors) {
            if (baseProcessor != null) {
                baseProcessor.destroy();
            }
        }
    }

    /**
     * Show progress dialog
     *
     * @param stringId String resource id.
     */
    @Override
    public synchronized void showProgressDialog(int stringId) {
        showProgressDialog(stringId, true);
    }

    /**
     * Show progress dialog with cancel
     *
     * @param stringId String resource id.
     * @param cancel   Click to cancel or not.
     */
    public synchronized void showProgressDialog(int stringId, boolean cancel) {
        // setCancelable is applied only when the dialog is created; later calls on the same
        // instance change only outside-touch cancelling.
        if (null == mProgressDialog) {
            mProgressDialog = new LoadingDialog(this, R.style.normal_dialog);
            mProgressDialog.setCancelable(cancel);
        }
        mProgressDialog.setCanceledOnTouchOutside(cancel);
        mProgressDialog.setMessageId(stringId);
        // The dialog is not shown on a finishing activity, and a BadTokenException from a window
        // that is already gone is dropped.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            try {
                mProgressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
                // Token exception is ignored
            }
        }
        LogUtils.d(LOG_TAG, "Show progress dialog #{}", this);
    }

    /**
     * Dismiss progress dialog
     */
    @Override
    public void dismissProgressDialog() {
        // The instance is kept for reuse by the next show; only onPause discards it.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            LogUtils.d(LOG_TAG, "Dismiss progress dialog #{}", this);
        }
    }

    /**
     * Clean all handlers.
     *
     * @param handlers Handler objects.
     */
    public void cleanAllHandler(Handler... handlers) {
        for (Handler handler : handlers) {
            if (null != handler) {
                // A null token removes every pending callback and message on the handler.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Set onClickListener to views.
     *
     * @param views View objects.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * jump to H5 page
     *
     * @param title       page title
     * @param url         page url
     * @param requestCode request code
     */
    public void jumpToH5Page(String title, String url, int requestCode) {
        // A null or empty url does nothing, so no activity result will arrive for requestCode.
        if (!TextUtils.isEmpty(url)) {
            Intent h5Intent = new Intent(this, AdvertiseH5Activity.class);
            h5Intent.putExtra("h5_title", title);
            h5Intent.putExtra("h5_url", url);
            startActivityForResult(h5Intent, requestCode);
        }
    }

    /**
     * jump to H5 page
     *
     * @param title page title
     * @param url   page url
     */
    public void jumpToH5Page(String title, String url) {
        // Request code 0 is used when the caller does not need a result.
        jumpToH5Page(title, url, 0);
    }
}
