/*
 * Shows an advertising web page in a fragment and lets the page drive the native title bar. After
 * the base setup, initData registers two JavaScript bridge objects and a download handler, applies
 * the top bar style taken from the URL, and loads the page. Each page start resets the bar and
 * reads the style again from the URL's app_topbar_style parameter. Each page finish injects
 * scripts that read hidden inputs in the page and call back into the bridges, which then set the
 * title, refresh, custom icon, search and Niuxin views. The mTopBarStyle field is the shared state
 * that most update methods check before they touch views.
 */
package com.veltezo.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.activity.CicerMainActivity;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.GroupChatUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.imageengine.VeltezoImageView;

import java.net.URLDecoder;

/**
 * Html5 Fragment
 * 广告页的WebView Fragment
 *
 */
public class AdvertiseH5Fragment extends AbstractH5Fragment {

    static final String LOG_TAG = AdvertiseH5Fragment.class.getSimpleName();
    
    /**
     * Returns null for a null or empty URL, so callers must check the result. Otherwise the title
     * and URL go into the arguments bundle under the keys h5_title and h5_url.
     */
    public static AdvertiseH5Fragment getH5Fragment(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AdvertiseH5Fragment fragment = new AdvertiseH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("h5_title", title);
        bundle.putString("h5_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Style code parsed from the URL. Style 1 shows the title and places the page below the bar.
     * Style 4 narrows the bar. Style 3 hides the bar when the page finishes. Other values let the
     * page sit under the bar.
     */
    protected int mTopBarStyle = TOP_BAR_STYLE_TITLE_DEFAULT; //标题栏样式，默认1
    private static final int TOP_BAR_STYLE_TITLE_DEFAULT = 1;
    private static final int TOP_BAR_STYLE_NO_TABLE = 4;

    private TextView mTitleView;
    private TextView mSubTitleView;
    private ImageView mRefreshView;
    private View mBar;
    ImageView mCloseView;
    private ImageView mBackView;
    private ImageView mShareView;
    ImageView mSearchView;
    FrameLayout mNiuxinlayout;
    ImageView mNiuxinViewBackground;
    private ImageView mRedDot;
    VeltezoImageView mCustomView;
    private View mHeadDivider;

    String mCustomUrl;
    String mCustomType;

    /**
     * True while style 4 has narrowed the bar; updateTopBarContent reads it to restore full width
     * on the next style change.
     */
    private boolean mIsHeaderShrink;

    private String mCameraFilePath;
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;
    private final int REQUEST_CODE = 1;
    private final int RESULT_CODE_PLUS = 2;

    @Override
    protected int getContentLayout() {
        return R.layout.advertise_webview_fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        mBar = mRootLayout.findViewById(R.id.web_view_title_bar);
        mTitleView = (TextView) mRootLayout.findViewById(R.id.tv_title);
        mSubTitleView = (TextView) mRootLayout.findViewById(R.id.tv_sub_title);
        mCloseView = (ImageView) mRootLayout.findViewById(R.id.iv_close);
        mShareView = (ImageView) mRootLayout.findViewById(R.id.iv_share);
        mSearchView = (ImageView) mRootLayout.findViewById(R.id.iv_search);
        mBackView = (ImageView) mRootLayout.findViewById(R.id.iv_back);
        mRefreshView = (ImageView) mRootLayout.findViewById(R.id.iv_refresh);
        mNiuxinViewBackground = (ImageView) mRootLayout.findViewById(R.id.iv_niuxin_background);
        mNiuxinlayout = (FrameLayout)mRootLayout.findViewById(R.id.fl_niuxin);
        mRedDot = (ImageView)mRootLayout.findViewById(R.id.iv_niuxin_red_dot);
        mCustomView = (VeltezoImageView) mRootLayout.findViewById(R.id.iv_custom);
        mHeadDivider = mRootLayout.findViewById(R.id.head_top_divider);

        // Clicks on all of these views go through onClick below.
        setOnClickListener(mBackView, mRefreshView, mCloseView, mShareView, mSearchView, mNiuxinViewBackground, mCustomView);

        mBackView.setVisibility(View.GONE);

        // Applies the creation title, mTitle, under whatever style is current at this point.
        updateTitle(mTitle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        super.initData();

        // These bridge names must match the window.tn_app_* names used by the scripts injected in
        // onWebViewPageFinished.
        mBaseWebView.addJavascriptInterface(new ShareJsObj(this), "tn_app_share_advertise");
        mBaseWebView.addJavascriptInterface(new TopBarJsObj(this), "tn_app_top_bar");

        mBaseWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (!StringUtil.isNullOrEmpty(url)) {
                    StringBuilder temp = new StringBuilder(url);
                    if (isServerUrl(url, "http://" + AppConfigLib.getAppServerStatic()) || isServerUrl(url, "http://dynamic.m.travel.example")) {
                        temp.append(url.contains("?") ? "&" : "?").append("uid=" + AppConfigLib.getSessionId());
                    }
                    ExtendUtil.downloadFile(getActivity(), temp.toString());
                }
            }
        });
        // The style is set before loading so the layout is in place before the first page starts.
        updateTopBarStyle(mUrl);
        loadUrl();
    }

    private static boolean isServerUrl(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri expected = Uri.parse(prefix);
        String expectedHost = expected.getHost();
        return expectedHost != null && expectedHost.equals(target.getHost())
                && expected.getPort() == target.getPort();
    }

    /**
     * JavascriptInterface methods are called off the UI thread, so each one posts its work with
     * runOnUiThread. They do nothing once the fragment is detached and getActivity() is null.
     */
    static final class TopBarJsObj {
        final AdvertiseH5Fragment fragment;

        TopBarJsObj(AdvertiseH5Fragment fragment) {
            this.fragment = fragment;
        }

        @JavascriptInterface
        public final void onTopBarContentReceived(final String title, final String subTitle,
                final String isShowRefresh) {
            LogUtils.d(LOG_TAG, "onTopBarContentReceived called, title is {}, subTitle is {}, isShowRefresh is {} ",
                    title, subTitle, isShowRefresh);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.updateTitle(title, subTitle);
                        // Boolean.parseBoolean is true only for "true", ignoring case, so null,
                        // empty or any other value hides the refresh button.
                        fragment.updateRefreshView(Boolean.parseBoolean(isShowRefresh));
                    }
                });
            }
        }

        @JavascriptInterface
        public final void onTopBarCustomViewReceived(final String iconUrl, final String link,
                                                     final String type) {
             if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Any call makes the icon visible, even with empty values. The link and
                        // type are kept on the fragment.
                        if (fragment.mCustomView != null) {
                            fragment.mCustomView.setVisibility(View.VISIBLE);
                            fragment.mCustomView.setImageURL(iconUrl);
                            fragment.mCustomUrl = link;
                            fragment.mCustomType = type;
                        }
                    }
                });
            }
        }

    }

    /**
     * Second bridge, used for the search and Niuxin flags.
     */
    static final class ShareJsObj {

        final AdvertiseH5Fragment fragment;

        ShareJsObj(AdvertiseH5Fragment fragment) {
            this.fragment = fragment;
        }

        @JavascriptInterface
        public final void onTopBarSearchReceived(final String isShowSearch) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.mSearchView.setVisibility(Boolean.parseBoolean(isShowSearch) ? View.VISIBLE
                                : View.GONE);
                    }
                });
            }
        }

        /**
         * Unlike the other bridge methods, this one posts to a view with a 500 ms delay instead of
         * using runOnUiThread. Because of the delay, the check below normally sees the search
         * visibility already set by the script injected just before this one.
         */
        @JavascriptInterface
        public final void onTopBarNiuXinReceived(final String isShowNiuXin) {
            fragment.mNiuxinViewBackground.postDelayed(new Runnable() {
                @Override
                public void run() {
                
                    // When close and search are both showing, the Niuxin group stays hidden
                    // whatever the page sent. Otherwise the group and its background follow the
                    // flag, and a chat count refresh is requested.
                    if(fragment.mCloseView.getVisibility() == View.VISIBLE && fragment.mSearchView.getVisibility() == View.VISIBLE)
                    {
                        fragment.mNiuxinlayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        fragment.mNiuxinlayout.setVisibility(Boolean.parseBoolean(isShowNiuXin) ? View.VISIBLE
                                : View.GONE);
                        fragment.mNiuxinViewBackground.setVisibility(Boolean.parseBoolean(isShowNiuXin) ? View.VISIBLE
                                : View.GONE);
                        GroupChatUtil.notifyRequireChatCount(fragment.getActivity());
                        }
                }
            }, 500L);
        }

    }

    @Override
    public boolean overrideWebUrl(WebView view, Uri uri) {
        return false;
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {

        // Style 3 slides the bar out and makes it INVISIBLE, so it still keeps its layout space.
        if (mTopBarStyle == 3) {
            mBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.page_top_out));
            mBar.setVisibility(View.INVISIBLE);
        }
        // Each script first checks that the bridge exists, then reads .value from elements by id.
        // If an element is missing, getElementById returns null, the script fails in the page, and
        // that callback never fires. Search is injected before Niuxin because the Niuxin callback
        // reads the search visibility.
        view.loadUrl("javascript:if(window.tn_app_top_bar){window.tn_app_top_bar.onTopBarContentReceived(document"
                + ".getElementById('top_bar_title').value, document.getElementById('top_bar_sub_title').value, "
                + "document.getElementById('top_bar_show_refresh').value)};");

        view.loadUrl("javascript:if(window.tn_app_top_bar){window.tn_app_top_bar.onTopBarCustomViewReceived(document"
                + ".getElementById('top_bar_custom_icon').value, document.getElementById('top_bar_custom_link').value,"
                + " document.getElementById('top_bar_custom_type').value)};");

        view.loadUrl("javascript:if(window.tn_app_share_advertise){window.tn_app_share_advertise.onTopBarSearchReceived"
                + "(document.getElementById('top_bar_show_search').value)};");

        view.loadUrl("javascript:if(window.tn_app_share_advertise){window.tn_app_share_advertise.onTopBarNiuXinReceived"
                + "(document.getElementById('top_bar_show_niuxin').value)};");

    }

    @Override
    public void updateTitleFromUrl(WebView view, String url, String title, String backOrClose) {
		new TopBarJsObj(this).onTopBarContentReceived(url, title, backOrClose);
    }

    @Override
    public void onWebViewPageStarted(WebView view, String url, Bitmap facicon) {
        // Resets the bar for every new page: the style is derived again, the creation title is
        // shown, and share, refresh, search and Niuxin stay hidden until the finished page reports
        // them.
        updateTopBarStyle(url);
        updateTitle(mTitle);
        updateShareRefreshView(false, false);
        mSearchView.setVisibility(View.GONE);
        mNiuxinlayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void navBarStatus(boolean isShow) {
		super.navBarStatus(isShow);
        // GONE removes the bar from layout entirely, while INVISIBLE (used for style 3) keeps its
        // space.
        if (isShow) {
            mBar.setVisibility(View.VISIBLE);
		} else {
			mBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Runs every bridge method with empty strings. These parse as false, so refresh,
            // search and Niuxin hide and the title views are cleared. The custom icon is made
            // visible with an empty URL.
            case 2131558511: {
                // 重置标题栏内容
                new TopBarJsObj(this).onTopBarContentReceived("", "", "");
                new TopBarJsObj(this).onTopBarCustomViewReceived("", "", "");
                new ShareJsObj(this).onTopBarSearchReceived("");
                new ShareJsObj(this).onTopBarNiuXinReceived("");
                break;
            }
            case R.id.iv_back: {
                // If the web view can go back and close is not shown yet, this hides Niuxin and
                // shows the close button before the base class handles the back press.
                if (mBaseWebView.canGoBack() && mCloseView.getVisibility() != View.VISIBLE) {
                    mNiuxinlayout.setVisibility(View.GONE);
                    updateBackCloseView(true);
                }
                super.onClick(v);
                break;
            }
            case R.id.iv_niuxin_background:
            {
                // Switches to the "message" tab only when hosted in CicerMainActivity; in any
                // other host the click does nothing.
                if(getActivity() instanceof CicerMainActivity)
                {
                    ((CicerMainActivity)getActivity()).onMainTabClicked("message");
                }
            }
            break;
            default: {
                super.onClick(v);
                break;
            }
        }

    }

    @Override
    public void updateTopBarStyle(String url) {

        int tmpTopBarStyle = mTopBarStyle;
        try {
            // Decodes twice so a doubly encoded query still parses. For example,
            // "%253Fapp_topbar_style%253D4" becomes "%3F...%3D4" and then "?app_topbar_style=4".
            // The value 1 is passed as the fallback when the parameter does not convert.
            Uri uri = Uri.parse(URLDecoder.decode(URLDecoder.decode(url, "UTF-8"), "UTF-8"));
            mTopBarStyle = NumberUtil.getInteger(uri.getQueryParameter("app_topbar_style"),
                    TOP_BAR_STYLE_TITLE_DEFAULT);
        } catch (Exception e) {
            // Any exception, such as a malformed % escape, resets the style to 1.
            mTopBarStyle = TOP_BAR_STYLE_TITLE_DEFAULT;
        }finally {
            // The layout is rebuilt only when the style actually changes, so pages with the same
            // style keep the bar as the bridges last set it.
            if(mTopBarStyle != tmpTopBarStyle)
            {
                updateTopBarContent();
            }
        }
    }

    /**
     * 根据标题栏样式更新标题栏布局
     */
    protected void updateTopBarContent() {
        // Assumes these three views are children of a RelativeLayout; the casts fail otherwise.
        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) mPullToRefreshWebView.getLayoutParams();
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) mBar.getLayoutParams();
        //从收缩的头部恢复为全宽头部
        if (mIsHeaderShrink) {
            barParams.width = AppConfigLib.screenWidth;
            getActivity().findViewById(R.id.head_top_divider).setVisibility(View.VISIBLE);
            mIsHeaderShrink = false;
        }
        if (mTopBarStyle == TOP_BAR_STYLE_TITLE_DEFAULT) {
            webViewParams.addRule(RelativeLayout.BELOW, R.id.web_view_title_bar);
            progressParams.addRule(RelativeLayout.BELOW, R.id.web_view_title_bar);
        } else {
            // Replaces the below-bar anchor, so the web view and progress bar are no longer placed
            // under the bar.
            webViewParams.addRule(RelativeLayout.BELOW);
            progressParams.addRule(RelativeLayout.BELOW);
            mTitleView.setVisibility(View.GONE);
            mSubTitleView.setVisibility(View.GONE);
            mHeadDivider.setVisibility(View.GONE);
            if (mTopBarStyle == TOP_BAR_STYLE_NO_TABLE) {
                mShareView.setVisibility(View.GONE);
                mHeadDivider.setVisibility(View.GONE);
                // Style 4 gives the bar a fixed dimension width and records the shrink so the next
                // change can undo it.
                barParams.width = getResources().getDimensionPixelSize(R.dimen.personal_wallet_display_width);
                mIsHeaderShrink = true;
            }
        }

        // Style 1 uses the main title color; every other style uses the alternate bar color.
        int backgroundResId = (mTopBarStyle == TOP_BAR_STYLE_TITLE_DEFAULT) ? R.color.main_title_bg : R.color.personal_recharge_input_bg;
        mBar.setBackgroundColor(getResources().getColor(backgroundResId));
        mBar.setVisibility(View.VISIBLE);
        updateBackCloseView();
        // Share, refresh and the custom icon are hidden after every style change; page callbacks
        // can show them again.
        updateShareRefreshView(false, false);
        mCustomView.setVisibility(View.GONE);
    }

    @Override
    public void updateTitle(WebView view, String title) {
        super.updateTitle(view, title);
        // A title reported by the page is used only when no title was given at creation, that is,
        // when mTitle is empty.
        if (!StringUtil.isNullOrEmpty(title) && StringUtil.isNullOrEmpty(mTitle)) {
            updateTitle(title);
        }
    }

    /**
     * 更新标题
     *
     * @param title
     */
    private void updateTitle(String title) {
        updateTitle(title, null);
    }

    /**
     * 更新标题， 副标题
     *
     * @param title
     * @param subTitle
     */
    private void updateTitle(String title, String subTitle) {

        // Titles never show outside style 1, whatever text is passed in.
        if (mTopBarStyle != TOP_BAR_STYLE_TITLE_DEFAULT) {
            mTitleView.setVisibility(View.GONE);
            mSubTitleView.setVisibility(View.GONE);
        } else {

            // A lone subtitle is promoted: ("", "Sale") shows "Sale" as the title and hides the
            // subtitle view.
            if (StringUtil.isNullOrEmpty(title) && !StringUtil.isNullOrEmpty(subTitle)) {
                title = subTitle;
                subTitle = null;
            }
            mTitleView.setVisibility(StringUtil.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);
            mTitleView.setText(StringUtil.isNullOrEmpty(title) ? "" : title);
            mSubTitleView.setVisibility(StringUtil.isNullOrEmpty(subTitle) ? View.GONE : View.VISIBLE);
            mSubTitleView.setText(StringUtil.isNullOrEmpty(subTitle) ? "" : subTitle);
        }
    }

    /**
     * 更新后退，关闭按钮
     */
    private void updateBackCloseView() {
        // Keeps the close button's current visibility but refreshes both icons for the current
        // style.
        updateBackCloseView(mCloseView.getVisibility() == View.VISIBLE);
    }

    /**
     * 更新后退，关闭按钮
     *
     * @param isCloseVisible 关闭按钮是否可见
     */
    private void updateBackCloseView(boolean isCloseVisible) {

        // Style 4 leaves back and close exactly as they are.
        if (mTopBarStyle == TOP_BAR_STYLE_NO_TABLE) {
            return;
        }

        mCloseView.setVisibility(isCloseVisible ? View.VISIBLE : View.GONE);
        // Icon variants follow the bar background: line icons on the style 1 bar, shadowed white
        // back and black close otherwise.
        if (mTopBarStyle == TOP_BAR_STYLE_TITLE_DEFAULT) {
            mBackView.setImageResource(R.drawable.selector_top_back_btn_line);
            mCloseView.setImageResource(R.drawable.btn_wetherh5_close_white);
        } else {
            mBackView.setImageResource(R.drawable.selector_top_back_btn_white_shadow);
            mCloseView.setImageResource(R.drawable.btn_wetherh5_close_black);
        }

    }

    /**
     * Keeps the share button's current visibility and changes only the refresh button.
     */
    final void updateRefreshView(boolean show) {
        updateShareRefreshView(mShareView.getVisibility() == View.VISIBLE, show);
    }

    private void updateShareRefreshView(boolean show, boolean showRefresh) {
        // Style 4 leaves share and refresh untouched, so they keep whatever state they had before
        // the change.
        if (mTopBarStyle == TOP_BAR_STYLE_NO_TABLE) {
            return;
        }
        mShareView.setVisibility(show ? View.VISIBLE : View.GONE);
        mRefreshView.setVisibility(showRefresh ? View.VISIBLE : View.GONE);

        if (mTopBarStyle == TOP_BAR_STYLE_TITLE_DEFAULT) {
            mRefreshView.setImageResource(R.drawable.btn_top_refresh_selector_line);
        } else {
            mRefreshView.setImageResource(R.drawable.btn_top_refresh_white_selector_shadow);
        }

    }
}
