/*
 * Performs a blocking HTTP request described by a UrlFactory over HttpURLConnection and returns
 * the response body as a string. getServerResponse calls getResponse, which builds the URL and
 * body from the factory's method and isNewSchema flag, sends the request with an explicit Host
 * header and wraps the outcome in a Response. Connection failures come back as Responses with
 * negative codes rather than exceptions. getServerResponse then turns those codes, and any status
 * other than 200 or 201, into RestRequestException, and otherwise reads the body, Base64-decoding
 * it for the old schema.
 */
package com.veltezo.app.common.net.client;

import android.util.Base64;

import com.veltezo.app.VeltezoCrashHandler;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.common.http.webservice.HttpMethod;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.common.net.http.Response;
import com.veltezo.app.utils.ExtendUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public class UrlConnectionClient {

	public static final String LOG_TAG = UrlConnectionClient.class
            .getSimpleName();

	/**
	 * Names passed to setRequestMethod, chosen by getMethodName.
	 */
	private final static String UrlConnection_GET = "GET";
    private final static String UrlConnection_POST = "POST";
    private final static String UrlConnection_PUT = "PUT";

    @SuppressWarnings("WeakerAccess")
    public static String getServerResponse(UrlFactory urlFactory, String json, String dns) throws RestRequestException {
        Response resp = getResponse(urlFactory, json, dns);
        int code = resp.getCode();

        // negative codes mark local connection failures
        if (code < 0) {
            // Maps the local failure codes from getResponse: -1 (I/O) to -1, -3 (unknown host) to
            // -1003, -2 (timeout) to -1001 and -4 (SSL) to -1200. Any other negative code falls
            // through to the status check below and is reported as error 1.
            switch (code) {
                case -1:
                    throw new RestRequestException(
                            -1,
                            code);
                case -3:
                    throw new RestRequestException(
                            -1003,
                            code);
                case -2:
                    throw new RestRequestException(
                            -1001,
                            code);
                case -4:
                    throw new RestRequestException(
                            -1200,
                            code);
            }
        }

        // 201 counts as success alongside 200. The body is closed before throwing so the error
        // stream is not left open.
        if (code != 200 && code != 201) {
            LogUtils.e(LOG_TAG, "Server error: {}, on request: {}", code,
                    urlFactory.getRelativePath());
            closeBody(resp);
            throw new RestRequestException(1, code);
        }

        try {
            // isNewSchema is negated: old-schema responses are Base64 text and are decoded, while
            // new-schema responses are returned as read.
            String responseString = getResponseString(resp.getBody().in(), !urlFactory.isNewSchema());
            LogUtils.d(LOG_TAG, responseString);
            return responseString;
        } catch (Exception e) {
            // Any read or decode failure becomes error 2, keeping both the cause and the HTTP
            // code.
            throw new RestRequestException(2,
                    e, code);
        } finally {
            closeBody(resp);
        }
    }

    /**
     * Accepts a Response without a body, as built for local failures, and ignores close errors
     * because the request outcome is already decided.
     */
    private static void closeBody(Response resp) {
        try {
            InputStream in = resp.getBody() == null ? null : resp.getBody().in();
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Catches I/O problems instead of throwing them: each one is logged and turned into a bodyless
     * Response with a negative code, which getServerResponse maps. The specific IOException
     * subclasses must come before the general IOException clause, or they would be caught as code
     * -1.
     */
    private static Response getResponse(UrlFactory urlFactory, String body, String domain) {
        Response response;
        try {
        	String url = getRequestUrl(urlFactory, body);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(getMethodName(urlFactory));
            connection.setDoInput(true);
            connection.setConnectTimeout(urlFactory.getTimeout());
            connection.setReadTimeout(urlFactory.getTimeout());
            connection.addRequestProperty("User-Agent", ExtendUtil.getUserAgent());
            // Sends the caller-supplied domain as the Host header, which can differ from the host
            // in the URL.
            connection.setRequestProperty("Host", domain);
            
            LogUtils.i(LOG_TAG, "method: {}, url: {}", getMethodName(urlFactory), url);

            // Only POST writes a body. PUT gets a query-string URL, as GET does, through
            // getRequestUrl's fallback, and sends nothing.
            if (UrlConnection_POST.equals(getMethodName(urlFactory))) {
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.addRequestProperty("Accept", "text/html");
                // The body has to be written before getResponseCode, which completes the request.
                // The log line shows the raw body, not the encoded one.
                connection.getOutputStream().write(getBody(urlFactory, body).getBytes("UTF-8"));
                
                LogUtils.i(LOG_TAG, "{} post body: {}", urlFactory.getRelativePath(), body);
            }

            int responseCode = connection.getResponseCode();
            String contentType = connection.getContentType();
            // getContentLength gives -1 when the server sends no length.
            int contentLength = connection.getContentLength();
            InputStream inputStream;
            // Statuses of 400 and above deliver their body through getErrorStream, because
            // getInputStream throws for them.
            if (responseCode >= 400) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }
            ResponseTypedInput responseTypedInput = new ResponseTypedInput(contentType,
                    contentLength, inputStream, (byte) 0);
            String reason = connection.getResponseMessage();
            response = new Response(connection.getResponseCode(), reason, responseTypedInput);
        } catch (UnknownHostException e) {
            LogUtils.e(LOG_TAG, "http request unknown host: {}", urlFactory.getUrl(), e);
            response = new Response(-3, "",null);
        } catch (ConnectTimeoutException e) {
            LogUtils.e(LOG_TAG, "http request connect timeout: {}", urlFactory.getUrl(), e);
            response = new Response(-2, "",null);
        } catch (SocketTimeoutException e) {
            LogUtils.e(LOG_TAG, "http request connect timeout: {}", urlFactory.getUrl(), e);
            response = new Response(-2, "",null);
        } catch (SSLException e) {
        	LogUtils.e(LOG_TAG, "ssl exception: {}", urlFactory.getUrl(), e);
        	// SSL failures are also reported through the crash handler, unlike the other failure
        	// kinds.
        	VeltezoCrashHandler.getInstance().sendExceptionLog(e);
        	response = new Response(-4, "",null);
        }catch (IOException e) {
            LogUtils.e(LOG_TAG, "http request failed: {}", urlFactory.getUrl(), e);
            response = new Response(-1, "",null);
        }
        return response;
    }

    /**
     * get request url by urlFactory.
     */
    private static String getRequestUrl(UrlFactory urlFactory, String body) {
        // GET, and any method other than POST, carries the body as query parameters; POST keeps
        // the body out of the URL.
        String requestUrl;
        if (urlFactory.getHttpMethod().equals(HttpMethod.GET)) {
            requestUrl = getGetUrl(urlFactory, body);
        } else if (urlFactory.getHttpMethod().equals(HttpMethod.POST)) {
            requestUrl = getPostUrl(urlFactory);
        } else {
            requestUrl = getGetUrl(urlFactory, body);
        }
        return requestUrl;
    }

    private static String getBody(UrlFactory urlFactory, String body) {
        // Old schema: the JSON gets extra parameters merged in by addExtendParamToJson and is then
        // Base64 encoded with DEFAULT flags, which insert line breaks. A null body is sent as an
        // empty string. New schema: the body is sent unchanged.
        if (!urlFactory.isNewSchema()) {
            // encode body as Base64
            String encyptBody = "";
            if (body != null) {
                encyptBody = HttpMethod.addExtendParamToJson(body);
                encyptBody = Base64.encodeToString(encyptBody.getBytes(), Base64.DEFAULT);
            }
            return encyptBody;
        }
        return body;
    }

    private static String getPostUrl(UrlFactory urlFactory) {
        // New schema adds the extend-param JSON, URL-encoded, as the c parameter. For example,
        // {"a":1} yields url?c=%7B%22a%22%3A1%7D.
        if (urlFactory.isNewSchema()) {
            StringBuffer sb = new StringBuffer();
            try {
                sb.append(urlFactory.getUrl()).append("?c=").append(URLEncoder.encode(HttpMethod.getNewSchemaExtendParamJson(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
        return urlFactory.getUrl();
    }

    private static String getGetUrl(UrlFactory urlFactory, String body) {
        String paramString;
        // The param string is appended with no separator added here, so any '?' must already be in
        // the param string or in the factory URL.
        if (urlFactory.isNewSchema()) {
            paramString = HttpMethod.getNewSchemaParamString(urlFactory, body);
        } else {
            paramString = HttpMethod.getParamString(body, urlFactory.isWithExtendParams());
        }
        return urlFactory.getUrl() + paramString;
    }

    /**
     * Unknown methods fall back to GET, matching the query-string URL that getRequestUrl builds
     * for them.
     */
    public static String getMethodName(UrlFactory urlFactory) {
        String methodName;
        if (urlFactory.getHttpMethod().equals(HttpMethod.GET)) {
            methodName = UrlConnection_GET;
        } else if (urlFactory.getHttpMethod().equals(HttpMethod.POST)) {
            methodName = UrlConnection_POST;
        } else if (urlFactory.getHttpMethod().equals(HttpMethod.PUT)) {
            methodName = UrlConnection_PUT;
        } else {
            methodName = UrlConnection_GET;
        }
        return methodName;
    }

    public static String getResponseString(InputStream is, boolean isDecode)
            throws IOException {
        String result = inputStream2String(is);
        if (isDecode) {
            // The decoded bytes become text in the platform default charset.
            result = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
        }
        return result;
    }

    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Clears the current thread's interrupt flag before the blocking reads begin.
        Thread.interrupted();
        for (;;) {
            // Reads one byte per call until read returns -1 at end of stream.
            int rsz = in.read();
            if (rsz < 0)
                break;
            out.write(rsz);
        }
        // Decodes the collected bytes with the platform default charset.
        return out.toString();
    }
}
