/*
 * Base fragment that shows an H5 page inside a pull-to-refresh web view and connects it to native
 * features. getIntentData reads the title and URL, initContentView finds the views, and initData
 * wires the clients, the magic_scroll interface, the protocol manager, the bridge handlers, the
 * refresh listener and the user processor. initContentView must therefore run before initData.
 * Subclasses implement overrideWebUrl and may fill in the empty hooks for page events, titles,
 * file choosing and picture viewing. Page protocol callbacks change the refresh mode, titles,
 * navigation or login state through this class.
 */
package com.veltezo.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView.InternalWebViewSDK9;
import com.veltezo.app.R;
import com.veltezo.app.activity.BaseActivity;
import com.veltezo.app.activity.LoginActivity;
import com.veltezo.app.common.listener.WebviewPageListener;
import com.veltezo.app.jsbridge.DefaultHandler;
import com.veltezo.app.model.entity.user.AuthOutput;
import com.veltezo.app.processor.UserListener;
import com.veltezo.app.processor.UserProcessor;
import com.veltezo.app.protocol.H5BridgeHandlerManager;
import com.veltezo.app.utils.H5ProtocolManagerV2;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.app.utils.WebviewUtils;

/**
 * This class implements a simple H5 Page.
 *
 */
public abstract class AbstractH5Fragment extends BaseFragment implements WebviewPageListener, UserListener {

    /**
     * Shared with the nested helper classes for their log lines.
     */
    static final String LOG_TAG = AbstractH5Fragment.class.getSimpleName();

    protected String mTitle;
    protected String mUrl;
    public PullToRefreshWebView mPullToRefreshWebView;
    public InternalWebViewSDK9 mBaseWebView;
    H5ProtocolManagerV2 h5ProtocolManagerV2;
    protected ProgressBar mProgressBar;
    /**
     * Gate read by RefreshListener; it starts true so the first pull reloads, and it is changed by
     * page finish, MagicScroll and pullToRefreshStatus.
     */
    boolean mCanReloadAfterRefresh = true;
    /**
     * Set by BridgeWebViewClient.onPageFinished and passed to the protocol manager on each URL
     * override.
     */
    boolean mPageLoadFinished = false;

    protected void loadUrl() {
        // Needs initContentView and initData to have run first; mUrl is null when the arguments
        // lacked it.
        mBaseWebView.loadUrl(mUrl);
    }

    /**
     * Built when the fragment is constructed and installed on the web view in initData.
     */
    private WebChromeClient mWebChromeClient = new AbstractH5Fragment$VeltezoChromeClient(this);

    protected void showFileChoose(ValueCallback<Uri[]> filePathCallback, String acceptType, String capture) {
        // implement for child class if necessary

    }

    protected void startFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // implement for child class if necessary
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Without arguments, the title and URL stay null.
        if (getArguments() != null) {
            mTitle = getArguments().getString("h5_title");
            mUrl = getArguments().getString("h5_url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initContentView() {
        super.initContentView();
        mPullToRefreshWebView = (PullToRefreshWebView) mRootLayout
                .findViewById(R.id.pull_to_refresh_webview);
        // The cast needs the layout's refreshable view to be an InternalWebViewSDK9; any other
        // type throws ClassCastException.
        mBaseWebView = (InternalWebViewSDK9) mPullToRefreshWebView
                .getRefreshableView();
        mProgressBar = (ProgressBar) mRootLayout.findViewById(R.id.h5_pb_progressbar);
    }

    /**
     * Scan Picture on Full Screen When Click Picture
     *
     * @param imagePaths Image path
     */
    protected void scanPicture(String imagePaths) {
        // show image
        if (StringUtil.isNullOrEmpty(imagePaths)) {
            return;
        }
        // implement for child class

    }

    @Override
    protected void initData() {
        super.initData();
        // Loads must wait until initData completes, because this client reads h5ProtocolManagerV2,
        // which is assigned a few lines below.
        mBaseWebView.setWebViewClient(new AbstractH5Fragment$BridgeWebViewClient(this));
        mBaseWebView.setmDefaultHandler(new DefaultHandler());
        mBaseWebView.setVerticalScrollBarEnabled(false);

        mBaseWebView.setWebChromeClient(mWebChromeClient);
        // Exposes MagicScroll to the page as window.magic_scroll, which the page-finished script
        // calls.
        mBaseWebView.addJavascriptInterface(new AbstractH5Fragment$MagicScroll(this), "magic_scroll");
        h5ProtocolManagerV2 = new H5ProtocolManagerV2(getActivity(), this, true);
        new H5BridgeHandlerManager().addNativeFunctionForJs(mBaseWebView, this);
        WebviewUtils.initWebviewSettings(mBaseWebView.getSettings(), getActivity());

        mPullToRefreshWebView.setOnRefreshListener(new AbstractH5Fragment$RefreshListener(this));

        // The processor reports back through the UserListener methods of this fragment and is
        // released in onDestroy.
        mUserProcessor = new UserProcessor(getActivity());
        mUserProcessor.registerListener(this);

    }

    /**
     * Enable or disable pull to refresh of the webview
     */
    final void pullToRefreshStatus(boolean allow) {
        // Always resets reload to true; MagicScroll then overwrites the flag when it is the
        // caller.
        mCanReloadAfterRefresh = true;
        if (allow) {
            mPullToRefreshWebView.showHeaderlayout();
            // Only pulling from the top starts a refresh.
            mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * Setup Navigation Bar Status
     *
     * @param isOpen
     */
    public void navBarStatus(boolean isOpen) {
    }

    /**
     * Setup Web Page State
     *
     * @param isShowTopBar--Show or hide titlebar
     * @param hasInertiaBack--Enable or Disable PullToRefresh
     * @param gestureBack         --Enable or Disable return from gesture
     */
    public void webPageStatus(Boolean isShowTopBar, Boolean hasInertiaBack, Boolean gestureBack) {
        // hasInertiaBack controls pull to refresh; for example, false sets the DISABLED mode.
        pullToRefreshStatus(hasInertiaBack);
        navBarStatus(isShowTopBar);
    }

    public void updateTopBarStyle(String url) {

    }

    /**
     * Update TopBar Style by Url
     *
     * @param topBarStyleType 通过设置参数的形式来改变原生头部的样式，比如在h5中手动控制原生头部的显示样式为已登陆
     */
    @Override
    public void updateTopBarStyleByJs(int topBarStyleType) {
        // Routes the style number through updateTopBarStyle as a query parameter, so type 2
        // arrives as app_topbar_style=2.
        updateTopBarStyle("http://m.travel.example?app_topbar_style=" + topBarStyleType);
    }

    public abstract boolean overrideWebUrl(WebView webView, Uri uri);

    public void updateTitle(WebView webView, String tile) {

    }

    @Override
    public void updateTitleFromUrl(WebView webView, String title, String subTitle, String canRefresh) {

    }

    public void onWebViewPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    public void onWebViewPageFinished(WebView webView, String url) {

    }

    public void onWebViewReceivedError(WebView web, int errorCode, String info,
                                       String yrl) {
        // do nothing
    }

    /**
     * Close the page or from web page
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setOnClickListener(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h5_tv_back:
                // Back steps through the page history first and closes the activity only when
                // there is none.
                if (mBaseWebView.canGoBack()) {
                    mBaseWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.h5_rl_left_container:
                if (mBaseWebView.canGoBack()) {
                    mBaseWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.h5_tv_web_close:
                finish();
                break;
            case R.id.h5_tv_refresh:
            case R.id.iv_refresh:
                mBaseWebView.reload();
                break;
            case 2131558511:
                // Acts as if the page had reported 0: pulling is disabled and reload is allowed,
                // applied on the UI thread only while an activity is attached.
                AbstractH5Fragment$MagicScroll scroll = new AbstractH5Fragment$MagicScroll(this);
                scroll.onMagicLoaded("0");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and the field is nulled so currentViewBack sees
        // no web view afterwards.
        if (mBaseWebView != null) {
            mBaseWebView.removeAllViews();
            mBaseWebView.destroy();
            mBaseWebView = null;
        }

        // Releases the processor created in initData; the field is nulled so this runs at most
        // once.
        if (mUserProcessor != null) {
            mUserProcessor.destroy();
            mUserProcessor = null;
        }
        super.onDestroy();
    }

    @Override
    public void logout() {
        if (getActivity() != null) {
            showProgressDialog();
            // The result arrives in logout(boolean), which dismisses this progress dialog.
            mUserProcessor.logout2();
        }
    }

    @Override
    public void currentViewBack() {
        if (mBaseWebView != null && mBaseWebView.canGoBack()) {
            mBaseWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void currentWindowClose() {
        finish();
    }

    @Override
    public boolean h5Status(Uri url) {
        // Each flag defaults to true when its query parameter is missing or empty.
        // Boolean.parseBoolean gives true only for "true" in any case, so "pull=1" disables pull.
        // For example, "?show_bar=false" hides the bar and keeps pull and gesture on.
        Boolean displayBar = true;
        Boolean enablePull = true;
        Boolean enableGesture = true;
        String display_bar = url.getQueryParameter("show_bar");
        if (!StringUtil.isNullOrEmpty(display_bar)) {
            displayBar = Boolean.parseBoolean(display_bar);
        }
        String pull_refresh = url.getQueryParameter("pull");
        if (!StringUtil.isNullOrEmpty(pull_refresh)) {
            enablePull = Boolean.parseBoolean(pull_refresh);
        }
        String gesture_back = url.getQueryParameter("gesture_back");
        if (!StringUtil.isNullOrEmpty(gesture_back)) {
            enableGesture = Boolean.parseBoolean(gesture_back);
        }
        webPageStatus(displayBar, enablePull, enableGesture);
        // True tells the protocol caller the URL was handled.
        return true;
    }

    @Override
    public boolean h5MultiPicture(Uri url) {
        String imagePaths = url.getQueryParameter("picture_url");
        scanPicture(imagePaths);
        return true;
    }

    @Override
    public boolean h5UpdateTitle(Uri url, WebView webView) {
        // Missing query parameters are passed on as null.
        updateTitleFromUrl(webView, url.getQueryParameter("main_title"), url.getQueryParameter("subtitle"), url.getQueryParameter("can_refresh"));
        return true;
    }

    @Override
    public void onLogin(boolean isSuccess, String cookie, String system) {

    }

    @Override
    public void onRegisterSuccess(Uri uri) {
        if (uri != null && getActivity() != null) {
            final String register_account = uri.getQueryParameter("account_name");
            Intent intent = new Intent();
            // The account extra is added only when present, but RESULT_OK is set either way.
            if (!TextUtils.isEmpty(register_account)) {
                intent.putExtra("account_name", register_account);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onStartH5Activity(String url) {
        // The cast needs the host activity to be a BaseActivity; the page title is passed as an
        // empty string.
        if (!TextUtils.isEmpty(url) && getActivity() != null) {
            ((BaseActivity) getActivity()).jumpToH5Page("", url);
        }
    }

    @Override
    public void logout(boolean isSuccess) {
        dismissProgressDialog();
        if (isSuccess) {
            // The login state is cleared before LoginActivity opens in a new task that replaces
            // the current back stack.
            SharedPreferenceUtils.setIsLogin(getActivity(), false, null, null);
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
    }

    /**
     * Assigned in initData and released in onDestroy; logout uses it only while an activity is
     * attached.
     */
    private UserProcessor mUserProcessor;

    public void onPreRegister(boolean isSuccess, int errCode) {

    }

    public void onRegister(boolean isSuccess, String sessionId) {

    }

    @Override
    public void onAuth(boolean isSuccess, AuthOutput authOutput) {

    }
}
