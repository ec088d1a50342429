/*
 * Turns a WebView load error into a record and appends it to the buffer on the worker thread. The
 * error code is mapped to a coarse status value, and carrier, network type, URL, description and
 * time are added. Errors with a null or empty URL are ignored.
 */
package com.veltezo.appcatch;

import android.webkit.WebViewClient;

import com.veltezo.app.utils.NetWorkUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.appcatch.model.Allinfos;

class H5ErrorTask implements Runnable {
    final AppInfoOperateProvider provider;
    final String failingUrl;
    final int errorCode;
    final String description;
    final long time;

    H5ErrorTask(AppInfoOperateProvider provider, String failingUrl, int errorCode, String description, long time) {
        this.provider = provider;
        this.failingUrl = failingUrl;
        this.errorCode = errorCode;
        this.description = description;
        this.time = time;
    }

    @Override
    public void run() {
        if (!StringUtil.isNullOrEmpty(failingUrl)) {
            Allinfos.H5ErrorInfo h5ErrorInfo = new Allinfos.H5ErrorInfo();
            // Groups the codes: connect and host lookup give 0, timeout gives 1, scheme and URL
            // errors give 2, authentication errors give 4, SSL handshake gives 5, IO and file
            // errors give 6, and unknown, too many requests, redirect loop and any unlisted code
            // give -1. For example, ERROR_TIMEOUT stores status 1, while mErrorCode keeps the raw
            // code.
            switch (errorCode) {
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                    h5ErrorInfo.mStatus = 0;
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    h5ErrorInfo.mStatus = 1;
                    break;
                case WebViewClient.ERROR_UNKNOWN:
                case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                case WebViewClient.ERROR_REDIRECT_LOOP:
                    h5ErrorInfo.mStatus = -1;
                    break;
                case WebViewClient.ERROR_IO:
                case WebViewClient.ERROR_FILE:
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                    h5ErrorInfo.mStatus = 6;
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                case WebViewClient.ERROR_BAD_URL:
                    h5ErrorInfo.mStatus = 2;
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                case WebViewClient.ERROR_AUTHENTICATION:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    h5ErrorInfo.mStatus = 4;
                    break;
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                    h5ErrorInfo.mStatus = 5;
                    break;
                default:
                    h5ErrorInfo.mStatus = -1;
                    break;
            }
            h5ErrorInfo.mCarrier = provider.getCarrierInfo();
            h5ErrorInfo.mErrorCode = errorCode;
            h5ErrorInfo.mErrorDesc = description;
            h5ErrorInfo.mErrorUrl = failingUrl;
            h5ErrorInfo.mTime = time;
            h5ErrorInfo.mNetType = NetWorkUtils.getNetworkType(provider.mContext);
            provider.mAllinfos.mH5ErrorInfos.add(h5ErrorInfo);
        }
    }
}
