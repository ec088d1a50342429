/*
 * Hosts a pull-to-refresh WebView whose pages drive the native screen through custom URLs and a
 * JavaScript bridge. initData creates the protocol manager and user processor, and initContentView
 * wires the WebView, its clients and the "magic_scroll" interface. Every navigation passes through
 * BridgeWebViewClient.shouldOverrideUrlLoading, which tries the subclass, then the protocol
 * manager, then the bridge schemes. Protocol calls come back as h5Status, h5UpdateTitle and
 * similar methods, which forward to empty hooks that subclasses override. The
 * mCanReloadAfterRefresh flag is shared by the refresh listener, pullToRefreshStatus, MagicScroll
 * and onPageFinished, and it decides whether a pull reloads the page.
 */
package com.veltezo.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView.InternalWebViewSDK9;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.listener.WebviewPageListener;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.jsbridge.BridgeUtil;
import com.veltezo.app.jsbridge.DefaultHandler;
import com.veltezo.app.jsbridge.Message;
import com.veltezo.app.model.entity.user.AuthOutput;
import com.veltezo.app.processor.UserListener;
import com.veltezo.app.processor.UserProcessor;
import com.veltezo.app.protocol.H5BridgeHandlerManager;
import com.veltezo.app.utils.H5ProtocolManagerV2;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.app.utils.WebviewUtils;
import com.veltezo.appcatch.AppInfoOperateProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * H5Activity basic class, facilitate extended functionality.
 */
public abstract class AbstractH5Activity extends BaseActivity implements WebviewPageListener, UserListener {

    final static String LOG_TAG = AbstractH5Activity.class.getSimpleName();

    /**
     * Outer pull-to-refresh container; mBaseWebView is its inner refreshable view, set in
     * initContentView and set to null in onDestroy.
     */
    public PullToRefreshWebView mPullToRefreshWebView;
    public InternalWebViewSDK9 mBaseWebView;
    protected ProgressBar mProgressBar;
    protected String mUrl;
    protected String mTitle;
    /**
     * Decides whether a pull reloads the page. pullToRefreshStatus and onPageFinished set it to
     * true, and MagicScroll sets it to false when the page reports a nonzero value.
     */
    boolean mCanReloadAfterRefresh = true;
    /**
     * Created in initData and used by shouldOverrideUrlLoading to parse custom protocol URLs, so
     * it must exist before the WebView navigates.
     */
    H5ProtocolManagerV2 h5ProtocolManagerV2;

    /**
     * A single chrome client instance, installed in initContentView.
     */
    private WebChromeClient mWebChromeClient = new VeltezoChromeClient();
    /**
     * Created on the first phone-button click and reused after that.
     */
    private PopupWindow mPhoneCallPopWindow;

    /**
     * the webPage can override Url or not
     */
    public abstract boolean overrideWebUrl(WebView webView, Uri uri);

    /**
     * show or hide the navigation bar
     */
    public void navBarStatus(boolean isShowBar) {
    }

    /**
     * gesture back, transparentWebView, pull to refresh
     */
    public void webPageStatus(Boolean isShowBar, Boolean isPullToRefresh, Boolean isScrollWithFinger) {
        // Only the pull and bar flags are applied here; an override can use the gesture flag
        // passed as the third argument.
        pullToRefreshStatus(isPullToRefresh);
        navBarStatus(isShowBar);
    }

    /**
     * pull to refresh
     */
    final void pullToRefreshStatus(boolean isPullToRefresh) {
        // Each call resets the reload flag to true, so MagicScroll sets its own value only after
        // calling this method.
        mCanReloadAfterRefresh = true;
        if (isPullToRefresh) {
            // The header layout is shown again before pulling is enabled, because MagicScroll may
            // have hidden it.
            mPullToRefreshWebView.showHeaderlayout();
            mPullToRefreshWebView.setMode(Mode.PULL_FROM_START);
        } else {
            mPullToRefreshWebView.setMode(Mode.DISABLED);
        }
    }

    /**
     * multiple picture
     */
    protected void scanPicture(String url) {
        // A null or empty list of picture URLs returns at once.
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }
    }

    /**
     * update titleBar style by js
     */
    protected void updateTopBarStyle(String url) {
    }

    /**
     * update WebPage's title when the Page Load finished
     */
    public void updateTitle(WebView webView, String title) {
    }

    /**
     * update webPage's title when the custom protocol is invoked
     */
    @Override
    public void updateTitleFromUrl(WebView webView, String title, String subTitle, String isRefreshBtnShow) {
    }

    /**
     * display the loading animation when the webView is loading
     */
    public void onWebViewPageStarted(WebView webView, String url, Bitmap icon) {
    }

    /**
     * display error page when loading error
     */
    public void onWebViewReceivedError(WebView webView, int statusCode, String description, String failingUrl) {
    }

    /**
     * display something when load webPage finished
     */
    public void onWebViewPageFinished(WebView webView, String url) {
    }

    /**
     * process upload picture; subclasses may override the following methods as required
     */
    protected void startFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    }

    /**
     * Receives the Uri[] callback from onShowFileChooser, while startFileChooser receives the
     * single-Uri callbacks from the openFileChooser forms.
     */
    protected void showFileChoose(ValueCallback<Uri[]> uploadMsg, String acceptType, String capture) {

    }

    /**
     * need javaScript's support
     */
    public void popGpsWindow(String latitude, String longitude, String houseId, String provinceId, String checkInDate) {

    }

    /**
     * The protocol manager and the user processor are built here, before any page can call back
     * into them.
     */
    @Override
    protected void initData() {
        super.initData();
        h5ProtocolManagerV2 = new H5ProtocolManagerV2(this, this);
        mUserProcessor = new UserProcessor(this);
        // Registering this activity routes the processor's results to logout(boolean), onLogin,
        // onAuth and the other listener methods.
        mUserProcessor.registerListener(this);
    }

    /**
     * custom method for calling loadUrl()
     */
    protected void loadUrl() {
        // Loads whatever mUrl the subclass has set before calling.
        mBaseWebView.loadUrl(mUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initContentView() {
        super.initContentView();
        mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_layout);
        // The cast gives access to the bridge methods (message queue, return data, startup
        // messages) that BridgeWebViewClient uses.
        mBaseWebView = (InternalWebViewSDK9)mPullToRefreshWebView.getRefreshableView();
        mBaseWebView.setWebViewClient(new BridgeWebViewClient());
        mBaseWebView.setmDefaultHandler(new DefaultHandler());
        // Exposes MagicScroll to pages as window.magic_scroll, which the script injected in
        // onPageFinished calls.
        mBaseWebView.addJavascriptInterface(new MagicScroll(), "magic_scroll");
        mProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);

        // Registers the native handlers that page JavaScript can call through the bridge.
        new H5BridgeHandlerManager().addNativeFunctionForJs(mBaseWebView, this);

        WebSettings webSetting = mBaseWebView.getSettings();
        WebviewUtils.initWebviewSettings(webSetting, this);
        mBaseWebView.setVerticalScrollBarEnabled(false);
        mBaseWebView.setWebChromeClient(mWebChromeClient);
        mPullToRefreshWebView.setOnRefreshListener(new OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                WebView webView = refreshView.getRefreshableView();
                // A reload is allowed only when the view exists and the flag allows it; the
                // finished or failed load then ends the refresh. Otherwise the refresh is
                // completed here, so the spinner does not stay on screen.
                if (webView != null && mCanReloadAfterRefresh) {
                    LogUtils.d(LOG_TAG, "The refresh advertise url: {}", webView.getUrl());
                    webView.reload();
                } else {
                    mPullToRefreshWebView.onRefreshComplete();
                    return;
                }
            }
        });
    }

    private void showPhoneCallPopupWindow(View view) {
        if (null == mPhoneCallPopWindow) {
            mPhoneCallPopWindow = DialogUtilsLib.createPhonePopupWindow(this);
        }
        // Keeps a second show call from running while the popup is already visible.
        if (!mPhoneCallPopWindow.isShowing()) {
            DialogUtilsLib.showPhoneCallPhonePopupWindow(this, mPhoneCallPopWindow, view);
        }
    }

    @Override
    public void updateTopBarStyleByJs(int topBarStyle) {
        // The style number is passed as a query parameter on a URL; for example, style 2 ends the
        // URL with "app_topbar_style=2", which the updateTopBarStyle hook can read.
        updateTopBarStyle("http://m.travelapp.example?app_topbar_style=" + topBarStyle);
    }

    /**
     * the method of overriding back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through web history first, and returning true consumes the
        // event. With no history it falls to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBaseWebView.canGoBack()) {
            mBaseWebView.goBack();
            return true; // the event is finished
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onClick interface
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_left:
            case R.id.btn_title:
                // Left and title buttons behave like back: they go to the previous page if there
                // is one, otherwise leave as the back key does.
                if (mBaseWebView.canGoBack()) {
                    mBaseWebView.goBack();
                    return;
                }
                onBackPressed();
                return;
            // Close ends the activity whatever the web history holds.
            case R.id.iv_close:
                finish();
                return;
            // The refresh button reloads directly, without checking mCanReloadAfterRefresh.
            case R.id.iv_fresh:
                mBaseWebView.reload();
                return;
            case R.id.btn_phone_reservation_1:
                showPhoneCallPopupWindow(v);
                // This calls every chooser method with null arguments, so overrides of
                // startFileChooser and showFileChoose must accept a null callback.
                new VeltezoChromeClient().cancelProguard();
                // A value of "0" disables pulling and allows reloads, as traced in MagicScroll.
                new MagicScroll().onMagicLoaded("0");
                return;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and the field is set to null so that
        // currentViewBack's null check sees the destroyed state.
        if (mBaseWebView != null) {
            mBaseWebView.removeAllViews();
            mBaseWebView.destroy();
            mBaseWebView = null;
        }

        if (mUserProcessor != null) {
            mUserProcessor.destroy();
            mUserProcessor = null;
        }

        // The superclass teardown runs last, after the WebView and the processor are released.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity here; web history is already handled before this by
        // onKeyDown and onClick.
        finish();
    }

    @Override
    public void currentViewBack() {
        // Same rule as the back button, with a null check because a page callback may arrive after
        // onDestroy has cleared the view.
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

    /**
     * set the status of the WebPage which use BaseWebView by the h5Status
     * protocol action
     */
    @Override
    public boolean h5Status(Uri uri) {
        // A missing or empty parameter defaults to true. Otherwise Boolean.parseBoolean yields
        // true only for "true" in any case, so "1" gives false. Example: show_bar=false&pull=
        // hides the bar, enables pulling and leaves gesture at true.
        Boolean defaultValue = true;
        String isShowBarStr = uri.getQueryParameter("show_bar");
        Boolean isShowBar = StringUtil.isNullOrEmpty(isShowBarStr) ? defaultValue : Boolean.parseBoolean(isShowBarStr);

        String isPullToRefreshStr = uri.getQueryParameter("pull");
        Boolean isPullToRefresh = StringUtil.isNullOrEmpty(isPullToRefreshStr) ? defaultValue : Boolean
                .parseBoolean(isPullToRefreshStr);

        String isScrollWithFingerStr = uri.getQueryParameter("gesture_back");
        Boolean isScrollWithFinger = StringUtil.isNullOrEmpty(isScrollWithFingerStr) ? defaultValue : Boolean
                .parseBoolean(isScrollWithFingerStr);

        webPageStatus(isShowBar, isPullToRefresh, isScrollWithFinger);
        return true;
    }

    public boolean h5ToChatGroup(Uri uri) {
        // Returns true in both branches, so the protocol call counts as handled.
        if (AppConfigLib.isLogin()) {
            String groupIdStr = uri.getQueryParameter("group_id");
            long groupId = NumberUtil.getLong(groupIdStr);
            String isNewUserStr = uri.getQueryParameter("new_user");
            boolean isNewUser = NumberUtil.getBoolean(isNewUserStr, false);
            String h5Url = uri.getQueryParameter("h5_url");
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK starts login as the only activity and drops the existing
            // back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        return true;
    }

    /**
     * multiple pictures -- for scrolling
     */
    @Override
    public boolean h5MultiPicture(Uri uri) {
        // The raw parameter is passed on, and it is null when absent; scanPicture returns early on
        // null or empty.
        String picUrLelements = uri.getQueryParameter("picture_url");
        scanPicture(picUrLelements);
        return true;
    }

    /**
     * update webPage's title -- based on the updateTitle protocol action
     */
    @Override
    public boolean h5UpdateTitle(Uri uri, WebView view) {
        String mainTitle = uri.getQueryParameter("main_title");
        String subTitle = uri.getQueryParameter("subtitle");
        // Each absent parameter arrives as null, so updateTitleFromUrl overrides must handle null
        // strings.
        String isRefreshBtnShow = uri.getQueryParameter("can_refresh");
        updateTitleFromUrl(view, mainTitle, subTitle, isRefreshBtnShow);
        return true;
    }

    /** Change default implementation of WebChromeClient to custom class */
    private class VeltezoChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.d(LOG_TAG, "{} -- From line {}", consoleMessage.message(), consoleMessage.lineNumber());
            // Returning true marks the message as handled after logging its text and source line.
            return true;
        }

        /** onReceivedTitle implementation */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.i(LOG_TAG, "VeltezoChromeClient onReceivedTitle" + ", title is {}", title);
            // The page title fills the title view only when no mTitle was set, so a preset title
            // wins. The updateTitle hook still runs for every title.
            if (StringUtil.isNullOrEmpty(mTitle)) {
                TextView titleView = (TextView) findViewById(R.id.iv_center);
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            updateTitle(view, title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // The bar hides once progress reaches 100 and is visible for every lower value.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * process upload picture
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true means this activity owns the callback, so showFileChoose overrides
            // must later deliver a result or null to it, or the page's chooser stays pending.
            showFileChoose(filePathCallback, "*/*", null);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            startFileChooser(uploadMsg, "*/*", null);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            startFileChooser(uploadMsg, "*/*", null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            startFileChooser(uploadMsg, "*/*", capture);
        }

        /**
         * cancel ProGuard openFileChooser, including openFileChooser ( final
         * ValueCallback <Uri> uploadMsg, final String acceptType), openFileChooser (
         * final ValueCallback <Uri> uploadMsg), openFileChooser (final
         * ValueCallback <Uri> uploadMsg, final String acceptType, final String
         * capture)
         */
        public void cancelProguard() {
            openFileChooser(null);
            openFileChooser(null, "");
            openFileChooser(null, "", "");
            onShowFileChooser(null, null, null);
        }
    }

    /**
     * Change default implementation of WebViewClient
     * 
     * handling the custom protocol shouldOverrideUrlLoading and JS(including Bridge.js)
     * Log if webView can't override url, the javaScript  Bridge don't work
     */
    public class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
            LogUtils.d(LOG_TAG, "The override url is {}", urlStr);
            if (webView instanceof InternalWebViewSDK9) {
                InternalWebViewSDK9 baseWebView = (InternalWebViewSDK9) webView;
                Uri uri = Uri.parse(urlStr);

                // The subclass gets the first chance at every URL; a true result stops all further
                // handling.
                if (overrideWebUrl(webView, uri)) {
                    return true;
                }

                // Custom protocol URLs are then handled by the protocol manager, which calls back
                // into h5Status and the other h5 methods.
                if (h5ProtocolManagerV2.protocolParseUtils(urlStr, webView)) {
                    return true;
                }

                try {
                    // Decoding turns escapes such as "%2F" into "/" before the prefix checks. If
                    // decoding fails, the raw URL is kept.
                    urlStr = URLDecoder.decode(urlStr, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // A stray '%' in a link keeps the raw url.
                    e.printStackTrace();
                }

                // The return-data prefix must be tested before the plain bridge prefix, because it
                // also starts with that prefix and would otherwise trigger a flush.
                if (urlStr.startsWith("tuniubridge://return/")) { // JS returns data to Java
                    baseWebView.handlerReturnData(urlStr);
                    return true;
                } else if (urlStr.startsWith("tuniubridge://")) { // flush the JSBridge message queue
                    baseWebView.flushMessageQueue();
                    return true;
                }
                // URLs that match none of the checks are left to the default handling.
                return super.shouldOverrideUrlLoading(webView, urlStr);
            }
            // Navigation in any WebView that is not an InternalWebViewSDK9 is blocked.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);
            onWebViewPageStarted(view, url, favicon);
            // The shared script setup runs after the subclass's start hook, on every page start.
            WebviewUtils.initWebviewScript(view);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view instanceof InternalWebViewSDK9) {
                InternalWebViewSDK9 baseWebView = (InternalWebViewSDK9) view;
                // Ends any pull-to-refresh started by the listener in initContentView.
                mPullToRefreshWebView.onRefreshComplete();
                onWebViewPageFinished(view, url);
                // Asks the page for its multi-picture data, but only if it defines
                // window.multiPicture.
                view.loadUrl("javascript:if(window.multiPicture){window.multiPicture.onMultiPictureReceived(document.getElementById('multiPictureDataSource').value)};");

                // Reset before the magic-scroll script runs, so the page's answer in onMagicLoaded
                // decides the final value.
                mCanReloadAfterRefresh = true;
                view.loadUrl("javascript:if(window.magic_scroll){window.magic_scroll.onMagicLoaded(document.getElementById('support_magic_scroll').value)};");

                // The bridge script is loaded after each page finishes, because each new page
                // starts without it.
                BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");

                // Messages queued before the bridge was ready are sent once. The list is then
                // cleared so later page loads do not resend them.
                if (baseWebView.getmStartupMessage() != null) {
                    for (Message m : baseWebView.getmStartupMessage()) {
                        baseWebView.dispatchMessage(m);
                    }
                    baseWebView.setmStartupMessage(null);
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Clears the progress dialog and any running refresh, so a failed load does not leave
            // the spinner up.
            dismissProgressDialog();
            mPullToRefreshWebView.onRefreshComplete();
            // Records the error code, description, URL and current time before the subclass hook
            // runs.
            AppInfoOperateProvider.getInstance().saveH5ErrorInfo(errorCode, description, failingUrl, System.currentTimeMillis());
            onWebViewReceivedError(webView, errorCode, description, failingUrl);

        }
    }

    final class MagicScroll {
        @JavascriptInterface
        public final void onMagicLoaded(String supportMagicScroll) {
            // Falls back to 0 if the page's value cannot be read as a number.
            final int isScroll = NumberUtil.getInteger(supportMagicScroll, 0);
            // The page calls this on the WebView's bridge thread; the views change on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Traced: "1" enables pulling from the start, forbids reloads and hides the
                    // header; "0" disables pulling and allows reloads.
                    pullToRefreshStatus(isScroll != 0);
                    mCanReloadAfterRefresh = isScroll == 0;
                    if (isScroll != 0) {
                        mPullToRefreshWebView.hideHeaderlayout();
                    }
                }
            });
        }
    }

    /**
     * logoutListener
     */
    private UserProcessor mUserProcessor;

    @Override
    public void logout() {
        // The dialog opened here is dismissed in logout(boolean) when the processor reports back.
        showProgressDialog(R.string.login_out);
        mUserProcessor.logout2();
    }

    /**
     * the callback that Register is succeed
     */
    @Override
    public void onRegisterSuccess(Uri uri) {
        // With a null uri no result is set, but the activity still finishes.
        if (uri != null) {
            String strAccountName = uri.getQueryParameter("account_name"); // account
            Intent intent = new Intent();
            // The account name is added only when it is non-empty, so the caller gets either the
            // extra or none at all.
            if (!TextUtils.isEmpty(strAccountName)) {
                intent.putExtra("account_name", strAccountName);
            }
            setResult(Activity.RESULT_OK, intent);
        }
        // finish() hands on the result set so far, so it comes after setResult.
        finish();
    }

    /**
     * the callback logOut return
     */
    @Override
    public void logout(boolean result) {

        // The dialog is dismissed on both outcomes. Only on success is the stored login cleared
        // and the login screen opened with the back stack dropped.
        dismissProgressDialog();
        if (result) {
            SharedPreferenceUtils.setIsLogin(this, false, null, null);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onLogin(boolean isSuccess, String errorMessage, String errorCode) {
    }

    @Override
    public void onAuth(boolean isSuccess, AuthOutput authOutput) {
    }

    public void onPreRegister(boolean isSuccess, int activityTag) {
    }

    public void onRegister(boolean isSuccess, String couponToken) {
    }

    @Override
    public void onStartH5Activity(String url) {
        // An empty or null URL is ignored; otherwise the page opens with an empty title.
        if (!TextUtils.isEmpty(url)) {
            jumpToH5Page("", url);
        }
    }
}
