/*
 * Runs one HTTP request per task on a worker thread. The first input is encoded to JSON and sent
 * to the host from getRequestUrl, and the server's envelope is decoded into the subclass's
 * ResponseData. getResponseByDnsOrIp chooses between a DNS-resolved IP and the plain URL. If the
 * IP attempt fails with a request error, it retries once by host name. Attempts are recorded
 * through AppInfoOperateProvider.saveNetArray with start time, duration, host, resolved IP and
 * status code. The envelope's error code, message, success flag and error data stay on the task
 * for subclass callbacks.
 */
package com.veltezo.app.processor;

import android.os.SystemClock;

import com.google.gson.JsonParseException;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.common.net.client.UrlConnectionClient;
import com.veltezo.app.model.response.BaseServerResponse;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.app.utils.VeltezoDns;
import com.veltezo.appcatch.AppInfoOperateProvider;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapped <code>AsyncTask</code> that returns the result of an http request.
 * 
 * <p>
 * DO NOT use this class in client code directly.
 * 
 */
public abstract class RestAsyncTaskV2<InputInfo, ResponseData> extends
        VeltezoAsyncTask<InputInfo, Void, ResponseData> {

    private static final String LOG_TAG = RestAsyncTaskV2.class.getSimpleName();
    
    /**
     * The host name specified in http uri.
     */
    protected String mHostName;

    /**
     * The error code returned from server.
     */
    protected int mErrorCode = -1;
    /**
     * These defaults remain when no envelope is decoded. Subclasses then pass "unknown" to their
     * listeners.
     */
    protected String mErrorMsg = "unknown";
    protected boolean mSuccess = false;
    /**
     * This is set only in getResponseByDnsOrIp's catch block, so it stays null after a success,
     * after a successful retry, and after an encoding failure.
     */
    private RestRequestException mError;

    /**
     * This becomes true once the URL host has been replaced by a resolved IP. getHostIP then uses
     * the URL host as is. The fallback resets it before retrying.
     */
    protected boolean mAppUseDNS = false;
    /**
     * This map is static, so it is shared by every task. It maps a host name to its resolved
     * address. Only non-empty results are stored, so a host that failed to resolve is looked up
     * again next time.
     */
    private static Map<String, String>  mHostIpMap = new HashMap<>();
    protected Object mErrorData = null;

    @Override
    protected ResponseData doInBackground(InputInfo... params) {
        // The field starts empty, so the failure paths that log it do not log null when no
        // response text was received.
        mReturnJsonString = "";
        String jsonString = null;
        try {
            // With no parameters, jsonString stays null and the request is still attempted.
            if (params.length > 0) {
                jsonString = JsonUtils.encode(params[0]);
            }
        } catch (Exception e) {
            // An encoding failure is logged with code 900 and no body. The task then returns null
            // without contacting the server, and mError stays null.
            AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum, getRequestUrl(), mHostName,
                    getHostIP(getRequestUrl()), null, 900, "", false, false);
            return null;
        }
        ResponseData result = null;
        // A null URL or an empty host is logged with code 710002 and gives a null result without a
        // request.
        if (getRequestUrl() != null && !StringUtil.isNullOrEmpty(getRequestUrl().getHost())) {
            // mHostName must be set first, because getServerResponseByIp resolves it and
            // UrlConnectionClient receives it.
            mHostName = getRequestUrl().getHost();
            result = getResponseByDnsOrIp(jsonString);
        } else {
            AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum, getRequestUrl(), mHostName,
                    getHostIP(getRequestUrl()), jsonString, 710002, "", false, false);
        }
        return result;
    }

    /**
     * Get the network operation error.
     * 
     * @return network error during task processing.
     */
    protected RestRequestException getError() {
        return mError;
    }

    /**
     * Get <code>UrlFactory</code> to locate the real http server.
     * 
     * <p>
     * This method is called inside worker thread.It's implementation should not have memory leak
     * problem any time.AT LEAST DO NOT hold context such as <code>Activity<code/> object.
     * 
     * @return A <code>UrlFactory</code> object help locate server location.
     */
    protected abstract UrlFactory getRequestUrl();

    /**
     * 根据DNS获得的ip请求相应，如果不成功则请求默认
     */
    private ResponseData getResponseByDnsOrIp(String jsonString) {
        ResponseData result = null;
        try {
            if (VeltezoDns.getSingleton().useDns()) {
                result = getServerResponseByIp(jsonString);
            } else {
                result = getServerResponse(getRequestUrl(), mAppUseDNS, jsonString);
            }
        } catch (Exception e) {
            // If an exception occurred when using DNS, try again with url instead of ip
            LogUtils.e(LOG_TAG, "Fail to get json string from http request bean.", e);
            // Only a RestRequestException after an IP-based attempt triggers the retry by host
            // name. If the retry succeeds, its result is returned at once and mError stays null.
            // If it fails, the failure is logged with the HTTP code, or with 900 for a JSON error,
            // and the method falls through to record mError.
            if (e instanceof RestRequestException) {
                if (mAppUseDNS) {
                    // The DNS helper's error count is raised only when the IP attempt itself
                    // failed.
                    VeltezoDns.getSingleton().addErrCount();
                    try {
                        // The flag is cleared before the retry, so the retry is logged as a
                        // host-name attempt and getHostIP resolves the real host.
                        mAppUseDNS = false;
                        return getServerResponse(getRequestUrl(), mAppUseDNS, jsonString);
                    } catch (Exception e1) {
                        if (e1 instanceof RestRequestException) {
                            AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum,
                                    getRequestUrl(), mHostName, getHostIP(getRequestUrl()), jsonString,
                                    ((RestRequestException) e1).getHttpCode(), "", true, false);
                        } else if(e1 instanceof JsonParseException) {
                            AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum,
                                    getRequestUrl(), mHostName, getHostIP(getRequestUrl()), jsonString,
                                    900, mReturnJsonString, true, false);
                        }
                    }
                } else {
                    AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum, getRequestUrl(),
                            mHostName, getHostIP(getRequestUrl()), jsonString,
                            ((RestRequestException) e).getHttpCode(), "", false, false);
                }
            } else if (e instanceof JsonParseException) {
                AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum, getRequestUrl(), mHostName,
                        getHostIP(getRequestUrl()), jsonString, 900, mReturnJsonString, false, false);
            }
            // Every caught failure ends here with a null result. The exception carries mErrorMsg
            // and mErrorData from the last decoded envelope, or the defaults if none was decoded.
            mError = new RestRequestException(2, e, mErrorMsg, mErrorData);
        }
        return result;
    }

    protected String mReturnJsonString;

    protected long mStartTime;
    protected long mRealStartTime;
    /**
     * This stays 0 when the request throws before its duration is measured, so such failures are
     * logged with zero time.
     */
    protected long mTimeConsum = 0;

    protected abstract void trackApiTime(long timeConsum, String errorMsg);

    private ResponseData getServerResponse(UrlFactory url, boolean isAppUseDNS, String jsonString) throws RestRequestException {
        // Wall-clock time stamps the log entry. elapsedRealtime measures the duration because it
        // is monotonic and unaffected by clock changes.
        mStartTime = System.currentTimeMillis();
        mRealStartTime = SystemClock.elapsedRealtime();
        mTimeConsum = 0;
        mReturnJsonString = UrlConnectionClient.getServerResponse(url, jsonString, mHostName);
        // For example, 10000 before and 10350 after gives a duration of 350 ms.
        mTimeConsum = SystemClock.elapsedRealtime() - mRealStartTime;
        BaseServerResponse baseResponse = JsonUtils.decode(mReturnJsonString, BaseServerResponse.class);
        // The envelope fields are copied before data is decoded. If decoding data then fails, the
        // server's message and error data still reach mError and the listeners.
        mErrorCode = baseResponse.errorCode;
        mErrorMsg = baseResponse.msg;
        mSuccess = baseResponse.success;
        mErrorData = baseResponse.errorData;
        Object data = baseResponse.data;

        // This log entry is written before data is decoded. A response whose data fails to decode
        // is therefore logged here and again with code 900 in the catch block.
        AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum, url, mHostName,
                getHostIP(url), jsonString, mErrorCode, mReturnJsonString, mAppUseDNS, isAppUseDNS);

        // ResponseTypeReference supplies the target type for this task, and the envelope's generic
        // data object is converted to it.
        return (ResponseData) JsonUtils.decode(data, ResponseTypeReference.getType(this));
    }

    //如果获得的ip不对则使用默认的url
    private ResponseData getServerResponseByIp(String jsonString) throws RestRequestException {
        // setHost below is applied to this clone, not to the object getRequestUrl returns.
        UrlFactory url = getRequestUrl().clone();
        ResponseData result = null;
        if (url != null && !StringUtil.isNullOrEmpty(url.getHost())) {
            String hostIp = "";
            try {
                // If the DNS lookup's native code is missing, the UnsatisfiedLinkError is
                // swallowed. hostIp then stays empty and the request uses the host name.
                if(VeltezoDns.getSingleton().useDns()) {
                    hostIp = VeltezoDns.getSingleton().getDomainIp(mHostName);
                }
            } catch (UnsatisfiedLinkError e) {
                //捕获异常后，默认不使用DNS
            }
            // The IP is used only when the lookup gave a non-empty result and the URL is not
            // HTTPS. An HTTPS URL always keeps its host name, even with DNS enabled.
            if(!StringUtil.isNullOrEmpty(hostIp) && !url.isHttps()){
                mAppUseDNS = true;
                url.setHost(hostIp);
            }
            result = getServerResponse(url, mAppUseDNS, jsonString);
        } else {
            AppInfoOperateProvider.getInstance().saveNetArray(mStartTime, mTimeConsum, url, mHostName, "", jsonString, 710002, "", false,
                    false);
        }
        return result;
    }

    /**
     * When mAppUseDNS is true, the URL host is already an IP and is returned unchanged. Otherwise
     * the first call for a host resolves it and caches a non-empty answer, and later calls read
     * the cache.
     */
    private String getHostIP(UrlFactory url) {
        String ip = "";
        if (url != null && !StringUtil.isNullOrEmpty(url.getHost())) {
            ip = url.getHost();
            if(!mAppUseDNS) {
                if (mHostIpMap.containsKey(ip)) {
                    ip = mHostIpMap.get(ip);
                } else {
                    String hostIp = getHostIP(ip);
                    if (!StringUtil.isNullOrEmpty(hostIp)) {
                        mHostIpMap.put(ip, hostIp);
                    }
                    ip = hostIp;
                }
            }
        }
        return ip;
    }

    /**
     * InetAddress.getByName can block on a DNS query. Any failure, such as an unknown host, gives
     * an empty string instead of an exception.
     */
    private String getHostIP(String host) {
        if (StringUtil.isNullOrEmpty(host)) {
            return "";
        }
        String ip = "";
        try {
            long startTime = System.currentTimeMillis();
            InetAddress data = InetAddress.getByName(host);
            if (null == data) {
                ip = "";
            } else {
                ip = data.getHostAddress();
                LogUtils.i(LOG_TAG, "host:{}, ip: {}, time: {}ms", host, ip,
                        System.currentTimeMillis() - startTime);
            }
            if (StringUtil.isNullOrEmpty(ip)) {
                ip = "";
            }
        } catch (Exception e) {
            ip = "";
        }
        return ip;
    }
}
