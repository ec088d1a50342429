package com.veltezo.app.jsbridge;

import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 桥的协议：页面有消息时打开 tuniubridge://__QUEUE_MESSAGE__/，原生调用 _fetchQueue 取走队列，页面把队列以
 * tuniubridge://return/_fetchQueue/[消息] 送回；原生的应答经 _handleMessageFromNative 交给页面。
 */
public class BridgeUtil {
    public static final String TUNIU_RETURN_DATA = "tuniubridge://return/";
    public static final String FETCH_QUEUE = "_fetchQueue";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromNative(%s);";

    /** tuniubridge://return/{function}/{data} gives function */
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.substring(TUNIU_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** tuniubridge://return/{function}/{data} gives data, or null when there is none */
    public static String getDataFromReturnUrl(String url) {
        String rest = url.substring(TUNIU_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        // Everything after the first slash is data, so slashes inside the data are kept; a url
        // with no slash after the function has no data.
        return slash < 0 ? null : rest.substring(slash + 1);
    }

    /**
     * 把assets中的js注入页面
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // evaluateJavascript, unlike a javascript: url, keeps the script's line breaks and % signs
            view.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and nothing is injected.
            Log.e("BridgeUtil", "can't read " + path, e);
        }
    }
}
