package com.veltezo.app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView.InternalWebViewSDK9;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives the bridge as a page does: queue, fetch, handle, answer under the callback id. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private InternalWebViewSDK9 webView;

    @Before
    public void setUp() {
        webView = (InternalWebViewSDK9) new PullToRefreshWebView(RuntimeEnvironment.getApplication()).getRefreshableView();
        webView.setmDefaultHandler(new DefaultHandler());
        webView.registerHandler("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    function.onCallBack(new JSONObject().put("success", true).put("asked", new JSONObject(data).getString("q")));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** What the page runs last: the answer's JSON as _handleMessageFromNative gets it. */
    private JSONObject lastAnswer() throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        String literal = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + literal + "]").getString(0));
    }

    @Test
    public void pageCallReachesItsHandlerAndTheAnswerGoesBackUnderItsCallbackId() throws Exception {
        BridgeUtil.webViewLoadLocalJs(webView, "WebViewJavascriptBridge.js");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("tuniubridge://return/_fetchQueue/"));

        // tuniubridge://__QUEUE_MESSAGE__/ makes the app fetch the page's queue
        webView.flushMessageQueue();
        assertEquals(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, shadowOf(webView).getLastEvaluatedJavascript());
        // the answer waits for the page-finished hook, which sends the startup messages
        webView.handlerReturnData("tuniubridge://return/_fetchQueue/"
                + "[{\"handlerName\":\"getAppVersion\",\"data\":{\"q\":\"it's 1/2\"},\"callbackId\":\"cb_7_1\"}]");
        assertEquals(1, webView.getmStartupMessage().size());
        for (Message m : webView.getmStartupMessage()) {
            webView.dispatchMessage(m);
        }
        webView.setmStartupMessage(null);

        JSONObject answer = lastAnswer();
        assertEquals("cb_7_1", answer.getString("responseId"));
        assertTrue(answer.getJSONObject("responseData").getBoolean("success"));
        assertEquals("it's 1/2", answer.getJSONObject("responseData").getString("asked"));
    }

    @Test
    public void unknownHandlerNameGetsTheDefaultHandler() throws Exception {
        webView.setmStartupMessage(null);
        webView.handlerReturnData("tuniubridge://return/_fetchQueue/"
                + "[{\"handlerName\":\"noSuchHandler\",\"data\":\"x\",\"callbackId\":\"cb_2_9\"}]");

        JSONObject answer = lastAnswer();
        assertEquals("cb_2_9", answer.getString("responseId"));
        assertFalse(answer.getJSONObject("responseData").getBoolean("success"));
        assertEquals(404, answer.getJSONObject("responseData").getInt("error_code"));
    }
}
