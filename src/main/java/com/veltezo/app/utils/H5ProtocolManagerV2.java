/*
 * Routes a URL from a WebView either to native handling or back to the WebView, and reports which
 * it did through the return value. protocolParseUtils picks a branch by scheme. The app's own
 * scheme is dispatched by path to the WebviewPageListener. mailto and tel open through an
 * ACTION_VIEW intent. http(s) links go native only for a login path or a media, package or
 * document suffix. weixin links are handed to the system. A false return leaves the URL for the
 * WebView to load. The context and listener given at construction serve every call.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.veltezo.app.R;
import com.veltezo.app.VeltezoApplication;
import com.veltezo.app.activity.LoginActivity;
import com.veltezo.app.common.listener.WebviewPageListener;

import java.util.List;

/**
 * Manager 处理tuniuapp协议及网页链接的具体工作
 *
 */
public class H5ProtocolManagerV2 {

    /**
     * When true, plain web pages passed to protocolParseUtils with isCache true go to
     * mListener.onStartH5Activity instead of loading in place.
     */
    protected boolean mBlockHttpLinks = false;
    /**
     * 网页标题
     */
    protected String mTitle;
    /**
     * 网页url
     */
    protected String mUrl;
    private Context mContext;
    private WebviewPageListener mListener;

    public H5ProtocolManagerV2(Context context, WebviewPageListener listener) {
        // Same as the three-argument form with link blocking off.
        this(context, listener, false);
    }

    public H5ProtocolManagerV2(Context context, WebviewPageListener listener, boolean mBlockHttpLinks) {
        mContext = context;
        mListener = listener;
        this.mBlockHttpLinks = mBlockHttpLinks;
    }

    /**
     * true-h5传来的地址已经被程序自己消化,不再需要执行后面的跳转逻辑.
     * */
    public boolean protocolParseUtils(String url, WebView view) {
        // Defaults isCache to true, so with mBlockHttpLinks set, ordinary web links are redirected
        // to a new H5 screen.
        return protocolParseUtils(url, view, true);
    }

    /**
     * url: 协议解析并处理
     */
    public boolean protocolParseUtils(String url, WebView view, boolean isCache) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Starts as true so each handled branch only needs to clear it when it did nothing.
        boolean result = true;

        // The comparisons are written constant-first, so a URL with no scheme (null) does not
        // throw here.
        if (VELTEZO_SCHEME.equals(scheme)) {
            String path = uri.getPath();
            if (H5_CLOSE.equals(path)) { // 关闭
                mListener.currentWindowClose();
            } else if (H5_BACK.equals(path)) { //h5返回
                mListener.currentViewBack();
            } else if (H5_LOGIN.equals(path)) { //登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                mListener.startActivity(intent);
            } else if (H5_STATUS.equals(path)) {
                // For status, multi-picture and title updates, the listener's own return decides
                // whether the URL counts as handled.
                result = mListener.h5Status(uri);
            } else if (H5_MULTI_PICTURE.equals(path)) { // 多图
                result = mListener.h5MultiPicture(uri);
            } else if (H5_UPDATE_TITLE.equals(path)) {
                // 设置页面title
                result = mListener.h5UpdateTitle(uri, view);
            } else if (H5_LOGOUT.equals(path)) { //退出登录
                mListener.logout();
            } else if (H5_REGISTER_SUCCESS.equals(path)) {  //h5注册成功
                mListener.onRegisterSuccess(uri);
            }else {
                // An unrecognised path under the app scheme is not consumed, so the WebView
                // receives it.
                result = false;
            }
        } else if (MAIL.equals(scheme) || TEL.equals(scheme)) {  //打开电话和邮箱
            Intent emailIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Checks for an activity that can open the intent before launching it.
            List<ResolveInfo> resolveInfos = VeltezoApplication.getInstance().getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos == null || resolveInfos.size() == 0) {
                // With no matching app, only mailto shows a toast and returns false; a tel link
                // still goes on to startActivity.
                if (MAIL.equals(scheme)) {
                    DialogUtil.showShortPromptToast(VeltezoApplication.getInstance().getApplicationContext(), R.string.msg_no_email_app);
                    return false;
                }
            }
            mListener.startActivity(emailIntent);
        } else if (ExtendUtil.isHttpOrHttpsScheme(scheme)) { //http和https协议打开url
            String path = uri.getPath();
            // A null path returns false without trying any of the branches below.
            if (path == null) { //若无路径, 则返回false
                return false;
            }

            if (path.endsWith(H5_LOGIN)) { // 登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                mListener.startActivity(intent);
            } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) { // 打开视频文件
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                mListener.startActivity(intent);
            } else if (url.endsWith(".apk")) { // 安装包
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(uri);
                mListener.startActivity(intent);
            } else if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".txt")) {
                // 打开文件
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(uri);
                mListener.startActivity(intent);
            } else {
                // 打开网页
                if (mBlockHttpLinks && isCache) {
                    // Only with blocking on and isCache true is the page sent to a new H5 screen;
                    // otherwise false lets the current WebView load it.
                    mListener.onStartH5Activity(url);
                    return true;
                }
                result = false;
            }
        } else if (WX_SCHEME.equals(scheme)) {
            // Unlike mailto, weixin links are launched with no resolver check.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(uri);
            mListener.startActivity(intent);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 客户端URL跳转定义Scheme
     */
    public static final String VELTEZO_SCHEME = "tuniuapp";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    public static final String TEL = "tel";
    public static final String MAIL = "mailto";
    public static final String WX_SCHEME = "weixin"; //微信

    /**
     * 首页路径的正则表达式
     */
    public static final String M_HOME = "(http://m.travel.example[/]?)|(http://m.travel.example[/]?#.*$)";

    //	scheme: 		tuniuapp
    //	host/path: 		/redbag
    public static final String H5_REQUEST_WECHAT_BONUS = "/redbag"; //请求微信红包信息
    /**
     * Paths carry the leading slash because protocolParseUtils compares them against
     * Uri.getPath().
     */
    public static final String H5_STATUS = "/status"; //获取状态栏信息
    public static final String H5_MULTI_PICTURE = "/multipicture"; //多图
    public static final String H5_UPDATE_TITLE = "/updateWebInfo"; //页面标题设置面板
    public static final String H5_SHARE = "/share"; //更新分享信息
    public static final String H5_ALARM = "/alarm"; //添加闹钟
    public static final String H5_ALARM_DELETE = "/deleteAlarm"; //删除闹钟
    public static final String H5_ALARM_QUERY = "/queryAlarmStatus"; //查询闹钟是否存在
    public static final String H5_CLOSE = "/close"; //关闭页面
    public static final String H5_BACK = "/back"; //返回
    public static final String H5_TITLE = "h5_title"; //h5页面名称
    public static final String H5_URL = "h5_url"; //h5页面地址
    public static final String H5_LOGIN = "/login"; // 登陆切口
    public static final String H5_LOGOUT = "/logout"; // 退出切口
    public static final String H5_REGISTER = "/register"; // 注册切口
    public static final String H5_REGISTER_SUCCESS = "/register_success"; //注册成功切口

    public static final String H5_GPS = "/gps/alert"; //定位错误
}
