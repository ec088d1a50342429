/*
 * Prepares WebViews for the app's pages. initWebviewSettings enables JavaScript, wide viewport,
 * DOM storage and an app cache in a private directory, disables saved passwords, and tries to
 * block universal access from file URLs. initWebviewScript writes location, version, device,
 * client, token and phone values into the page's localStorage through javascript: URLs. Both
 * methods return early on null arguments.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.codec.JsonUtils;

import java.lang.reflect.Method;

public class WebviewUtils {

    /**
     * 初始化Webview设置
     *
     * @param settings    Webview设置
     * @param httpContext 上下文
     */
    public static void initWebviewSettings(WebSettings settings, Context httpContext) {
        if (settings == null || httpContext == null) {
            return;
        }

        // 设置Webview支持JavaScript
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 设置存储空间
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // getDir creates the private "webcache" directory if it is missing, and the cache path
        // points there.
        settings.setAppCachePath(httpContext.getDir("webcache", Context.MODE_PRIVATE).getPath());

        // 设置Webview显示范围调节
        settings.setUseWideViewPort(true);

        // 禁止应用程序保存登陆用户密码
        settings.setSavePassword(false);

        // getMethod throws NoSuchMethodException instead of returning null, so a missing method
        // lands in the catch and the settings stay unchanged.
        try {
            // API 16及以上通过反射禁止file URL跨域访问资源
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = settings.getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(settings, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给Webview注入的JavaScript脚本
     *
     * @param webView Webview容器
     */
    public static void initWebviewScript(WebView webView) {
        if (webView == null) {
            return;
        }

        /** 当前城市 **/
        WebviewUtils$JavaScriptInfo jsInfo = new WebviewUtils$JavaScriptInfo();
        jsInfo.name = AppConfigLib.getCurrentCityName();
        jsInfo.code = AppConfigLib.getCurrentCityCode();
        jsInfo.letter = AppConfigLib.getCurrentCityLetter();
        jsInfo.lat = String.valueOf(AppConfigLib.sLat);
        jsInfo.lng = String.valueOf(AppConfigLib.sLng);

        /** 下单城市 **/
        jsInfo.orderCityCode = AppConfigLib.getDefaultStartCityCode();
        jsInfo.orderCityName = AppConfigLib.getDefaultStartCityName();
        jsInfo.orderCityLetter = AppConfigLib.getDefaultStartCityLetter();

        /** 归属城市 **/
        jsInfo.belongLetter = AppConfigLib.getBelongCityLetter();
        jsInfo.belongCode = AppConfigLib.getBelongCityCode();
        jsInfo.belongName = AppConfigLib.getBelongCityName();

        /** 当前城市地址 **/
        jsInfo.address = AppConfigLib.getAddress();

        String jsonStr = "";
        try {
            // If encoding fails, jsonStr keeps its initial value, and that value is what gets
            // stored.
            jsonStr = JsonUtils.encode(jsInfo);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Backslashes are doubled before single quotes are escaped, because the reverse order
        // would double the backslash added for each quote; this keeps the JSON intact inside the
        // single-quoted JavaScript string.
        jsonStr = jsonStr.replace("\\", "\\\\").replace("'", "\\'");
        // Each javascript: URL runs its script in the currently loaded page, so these writes go to
        // that page's localStorage. The following calls store the version name, device id, fixed
        // client and device type values, the Base64 token and the phone number.
        webView.loadUrl("javascript:window.localStorage.setItem('zipLocation','" + jsonStr + "')");

        /** 版本号 **/
        webView.loadUrl("javascript:window.localStorage.setItem('appVersion','" + AppConfigLib.getCurrentVersionName()
                + "')");

        /** 设备ID **/
        webView.loadUrl("javascript:window.localStorage.setItem('app_imei','"
                + ExtendUtil.getDeviceID(AppConfigLib.getContext()) + "')");

        /** 客户端类型 **/
        webView.loadUrl("javascript:window.localStorage.setItem('clientType','82')");

        /** 设备类型 **/
        webView.loadUrl("javascript:window.localStorage.setItem('deviceType','1')");

        // 对token进行编码处理
        webView.loadUrl("javascript:window.localStorage.setItem('token','"
                + Base64.encodeToString(AppConfigLib.getToken().getBytes(), Base64.DEFAULT) + "')");

        // 设置手机号
        webView.loadUrl("javascript:window.localStorage.setItem('telNum','" + AppConfigLib.getPhoneNumber() + "')");
    }
}
