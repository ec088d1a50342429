/*
 * Builds session, device, token and city cookies from AppConfigLib and the saved passport token,
 * and installs them into the shared WebView CookieManager so that loaded pages see the app's login
 * state. buildCookies chooses one cookie domain through getDomain and the SSO cookie's domain
 * through getSsoDomain, both derived from the configured static server host. injectCookieToWebView
 * then writes each entry and syncs. wrapPartner separately tags a URL with the partner code after
 * its '#' fragment.
 */
package com.veltezo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.sso.PassportTokenData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SsoUtil {
    private static final String LOG_TAG = SsoUtil.class.getSimpleName();

    private static final String DOMAIN_DEFAULT = ".veltezo.com";
    private static final String DOMAIN_ORG = ".veltezo.org";
    private static final String APP_SERVER_STATIC = "m.veltezo.com";
    private static final String DOMAIN_DEFAULT_COOKIE_URL = ".m.veltezo.com";

    /**
     * Keys of the returned map are cookie names. Entries hold either the general domain or, for
     * the SSO session cookie, the SSO domain; the passport entry is added only when a token with a
     * non-blank domain is stored.
     */
    private static Map<String, CookieInfo> buildCookies(Activity activity) {
        final Map<String, CookieInfo> ret = new HashMap<String, CookieInfo>();

        String mDomain = getDomain();
        String sDomain = getSsoDomain(activity);

        ret.put("TUNIUmuser", new CookieInfo(AppConfigLib.getSessionId(), mDomain));
        ret.put("SsoSession", new CookieInfo(AppConfigLib.getSessionId(), sDomain));
        ret.put("appVersion", new CookieInfo(AppConfigLib.getCurrentVersionName(), mDomain));
        ret.put("ov", new CookieInfo(String.valueOf(AppConfigLib.getOpenUrlVersion(activity)), mDomain));
        ret.put("app_imei", new CookieInfo(ExtendUtil.getDeviceID(activity), mDomain));
        // NO_WRAP keeps the Base64 output on one line, so it can sit inside a single cookie value.
        ret.put("token", new CookieInfo(
                Base64.encodeToString(AppConfigLib.getToken().getBytes(), Base64.NO_WRAP), mDomain));
        ret.put("clientType", new CookieInfo("82", mDomain));
        ret.put("deviceType", new CookieInfo("1", mDomain));
        ret.put("tuniuuser_id", new CookieInfo(String.valueOf(AppConfigLib.getUserId()), mDomain));
        PassportTokenData tokenData = PassportTokenProvider.getPassportToken(activity.getApplicationContext());
        if (tokenData != null && !StringUtil.isNullOrEmpty(tokenData.domain)) {
            ret.put("passport_apptoken", new CookieInfo(tokenData.domain, tokenData.token, tokenData.domain));
        }

        // DEFAULT Base64 wraps lines, so newlines are stripped here. The result is then
        // URL-encoded, because Base64 output may contain '+', '/' and '=', which have meaning in
        // cookie and URL strings.
        String cityCode = Base64.encodeToString(AppConfigLib.getDefaultStartCityCode().getBytes(),
                Base64.DEFAULT).replace("\n", "");
        try {
            cityCode = URLEncoder.encode(cityCode, "UTF-8");
            ret.put("tuniuuser_citycode", new CookieInfo(cityCode, mDomain));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the city-code cookie is left out and the other cookies are still
            // returned.
            LogUtils.e(LOG_TAG, "URL encoding city code failed.", e);
        }

        return ret;
    }

    /**
     * inject cookie to web view
     *
     * @param activity activity
     */
    public static void injectCookieToWebView(Activity activity) {
        // CookieSyncManager.getInstance further down requires createInstance to have run first.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, CookieInfo> cookies = buildCookies(activity);
        for (Map.Entry<String, CookieInfo> entry : cookies.entrySet()) {
            // Each cookie is set for the URL held in its domain field, as the string "name=" plus
            // its name field plus ";domain=" plus its value field.
            cookieManager.setCookie(entry.getValue().domain, entry.getKey() + "=" + entry.getValue().name + ";domain=" + entry.getValue().value);
        }
        // Pushes the newly set cookies to persistent storage so that WebViews pick them up.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns "" for null or blank input. A '#' after the first character means the URL already
     * has a fragment, so "&p=" is appended: "a#b" becomes "a#b&p=" plus the partner. Otherwise
     * "#p=" starts a new fragment; a '#' at index 0 counts as no fragment.
     */
    public static String wrapPartner(String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf("#") > 0) {
            sb.append("&p=").append(AppConfigLib.getPartner());
        } else {
            sb.append("#p=").append(AppConfigLib.getPartner());
        }
        return sb.toString();
    }

    /**
     * Returns ".veltezo.org" when the static server host ends with it, e.g. "m.veltezo.org";
     * otherwise, including for a blank host, it returns ".veltezo.com".
     */
    private static String getDomain() {
        String domain = DOMAIN_DEFAULT;

        String appServerStatic = AppConfigLib.getAppServerStatic();
        if (!StringUtil.isNullOrEmpty(appServerStatic) && appServerStatic.endsWith(DOMAIN_ORG)) {
            domain = DOMAIN_ORG;
        }

        return domain;
    }

    /**
     * Like getDomain, except that an exact host of "m.veltezo.com" returns that host itself,
     * without a leading dot, so the SSO cookie is bound to that one host.
     */
    private static String getSsoDomain(Context mContext) {
        String domain = DOMAIN_DEFAULT;

        String appServerStatic = AppConfigLib.getAppServerStatic();
        if (APP_SERVER_STATIC.equals(appServerStatic)) {
            domain = APP_SERVER_STATIC;
        } else if (!StringUtil.isNullOrEmpty(appServerStatic) && appServerStatic.endsWith(DOMAIN_ORG)) {
            domain = DOMAIN_ORG;
        }

        return domain;
    }
}
