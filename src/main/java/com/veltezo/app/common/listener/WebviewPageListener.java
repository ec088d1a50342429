package com.veltezo.app.common.listener;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Interface fields are implicitly public static final. The string values are keys for extras and
 * URL parameters.
 */
public interface WebviewPageListener {

    /**
     * Upper bound of WebView load progress, which runs from 0 to 100.
     */
    public int MAX_PROGRESS = 100;

    /**
     * Webview title
     */
    public String H5_TITLE = "h5_title";

    /**
     * H5 open address
     */
    public String H5_URL = "h5_url";

    /**
     * Additional h5 parameters account name
     */
    public String ACCOUNT_NAME = "account_name";

    /**
     * Additional h5 parameters refresh
     */
    public String H5_CAN_REFRESH = "can_refresh";

    /**
     * Additional h5 parameter magic scroll
     */
    public String H5_MAGIC_SCROLL = "magic_scroll";

    /**
     * Additional h5 parameter group id
     */
    public String H5_GROUP_ID = "group_id";

    /**
     * Additional h5 parameter header image
     */
    public String H5_PICTURE_URL = "picture_url";

    /**
     * Additional h5 parameters main-title
     */
    public String H5_MAIN_TITLE = "main_title";

    /**
     * Additional h5 parameters subtitle
     */
    public String H5_SUBTITLE = "subtitle";

    /**
     * Additional h5 parameters news users
     */
    public String H5_NEW_USER = "new_user";

    /**
     * H5 telephone protocol path
     */
    public String H5_PHONE = "/telephone";

    /**
     * Header image key
     */
    public String PICTURE_KEY = "imageUrl";

    /**
     * Share advertise key
     */
    public String SHARE_ADVERTISE = "tn_app_share_advertise";

    String WRAPPER = "wrapper";

    public String FALSE = "false";

    /**
     * Protocol header TOP bar
     */
    public String TOP_BAR = "tn_app_top_bar";

    public String APP_TOPBAR_STYLE = "app_topbar_style";

    /**
     * The prefix ends with "=", so the style number is appended directly. For example, style 2
     * gives "...?app_topbar_style=2".
     */
    public String APP_TOPBAR_STYLE_JS = "http://m.travel.example?" + APP_TOPBAR_STYLE + "=";

    /**
     * Android process name in "package:suffix" form.
     */
    public String HTML_PROCESS_NAME = "com.veltezo.app.ui:html";

    String HTTP_TN_DYNAMIC_DOMAIN = "http://dynamic.m.travel.example";

    /**
     * Journey history key
     */
    public String JOURNEY_HISTORY = "journey_history";

    /**
     * Top bar styles 1 to 4. updateTopBarStyleByJs takes one of these as a plain int.
     */
    public static final int NORMAL_TOP_BAR = 1;

    public static final int THUMBNAIL_TOP_BAR = 2;

    public static final int H5_CONTAINS_BUTTONS_TOP_BAR = 3;

    public static final int NO_TITLE_TRANS_TOP_BAR = 4;

    /**
     * Handles an H5 title update
     */
    boolean h5UpdateTitle(Uri uri, WebView webView);

    /**
     * Go back in the current view
     */
    public void currentViewBack();

    /**
     * Close the current window
     */
    public void currentWindowClose();

    /**
     * Start an activity with the given Intent
     */
    public void startActivity(Intent intent);

    /**
     * Handles an H5 status message
     */
    public boolean h5Status(Uri uri);

    public void onRegisterSuccess(Uri uri);

    boolean h5MultiPicture(Uri uri);

    public void updateTitleFromUrl(WebView webView, String title, String subTitle, String pictureUrl);

    public void onStartH5Activity(String url);

    void updateTopBarStyleByJs(int topBarStyle);

    void logout();

}
