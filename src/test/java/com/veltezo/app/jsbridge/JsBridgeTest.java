/*
 * Exercises the JavaScript bridge on the home tab's web view by acting as the page, feeding URLs
 * straight to the tab's WebViewClient. setUp logs in, waits for the home fragment, takes its web
 * view and client, and reports the page as finished so the app injects its bridge script. The call
 * helper then signals a queued message, answers the app's fetch with a one-message queue, and
 * unwraps the JavaScript the app evaluates in reply. The tests use it for version, network status,
 * the header handler and an unknown handler name.
 */
package com.veltezo.app.jsbridge;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.activity.CicerMainActivity;
import com.veltezo.app.fragment.AdvertiseH5Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The home tab's page talks to the handlers the app registers on its web view: the page queues a
 * call, signals tuniubridge://, the app fetches the queue and answers under the call's callback id.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * These three are set in setUp and shared by the call helper and both tests.
     */
    private AdvertiseH5Fragment home;
    private WebView page;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        StandInApi.start();
        StandInApi.androidId();
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        FragmentActivity main = Robolectric.buildActivity(CicerMainActivity.class).setup().get();
        // Only the fragment's presence is awaited here; its web view is used directly, whether or
        // not the tab is visible yet.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(CicerMainActivity.TAG.HOME) != null);
        home = (AdvertiseH5Fragment) main.getSupportFragmentManager().findFragmentByTag(CicerMainActivity.TAG.HOME);
        page = home.mBaseWebView;
        client = shadowOf(page).getWebViewClient();
        // the page has loaded: the app puts the bridge script in
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("tuniubridge://return/_fetchQueue/"));
    }

    /** The page's callHandler(name, data, callback): returns what the callback gets. */
    private JSONObject call(String handlerName, Object data) throws Exception {
        // Handling the signal URL makes the app evaluate the fetch-queue script, which is checked
        // on the next line.
        assertTrue(client.shouldOverrideUrlLoading(page, "tuniubridge://__QUEUE_MESSAGE__/"));
        assertEquals(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, shadowOf(page).getLastEvaluatedJavascript());
        // The fixed callback id cb_3_1 is what the app's answer must echo back as responseId.
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("callbackId", "cb_3_1").put("data", data);
        assertTrue(client.shouldOverrideUrlLoading(page,
                "tuniubridge://return/_fetchQueue/" + Uri.encode(new JSONArray().put(message).toString())));

        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        // The argument lies between the first '(' and the last ')'; it is a quoted JSON string,
        // not an object.
        String literal = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // Parsing the literal as a one-element array unquotes it, and the resulting string is then
        // parsed as the answer object.
        JSONObject answer = new JSONObject(new JSONArray("[" + literal + "]").getString(0));
        assertEquals("cb_3_1", answer.getString("responseId"));
        return answer.getJSONObject("responseData");
    }

    @Test
    public void pageGetsVersionAndNetworkAndSetsTheHeader() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With an active, connected Wi-Fi network, getNetStatus is expected to report status 1.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        JSONObject version = call("getAppVersion", null);
        assertTrue(version.getBoolean("success"));
        assertEquals("1.0", version.getJSONObject("data").getString("versionName"));
        assertEquals(1, call("getNetStatus", null).getJSONObject("data").getInt("status"));

        TextView title = (TextView) home.mRootLayout.findViewById(R.id.tv_title);
        TextView subTitle = (TextView) home.mRootLayout.findViewById(R.id.tv_sub_title);
        // The header JSON uses unquoted keys and single quotes, which org.json's lenient parser
        // accepts.
        assertTrue(call("setAppHeader", new JSONObject("{styleId:1,mainTitle:'Day 2',subTitle:'Lhasa',canRefresh:1}"))
                .getBoolean("success"));
        assertEquals("Day 2", title.getText().toString());
        assertEquals("Lhasa", subTitle.getText().toString());
        assertEquals(View.VISIBLE, home.mRootLayout.findViewById(R.id.iv_refresh).getVisibility());
        home.mRootLayout.findViewById(R.id.iv_refresh).performClick();
        // Tapping the refresh icon, shown because canRefresh was 1, reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // another style: a page under a bar without titles
        call("setAppHeader", new JSONObject("{styleId:2,mainTitle:'Day 3',canRefresh:0}"));
        // Style 2 with canRefresh 0 hides both the title and the refresh icon.
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, home.mRootLayout.findViewById(R.id.iv_refresh).getVisibility());
    }

    @Test
    public void unknownHandlerNameGetsTheDefaultHandler() throws Exception {
        JSONObject answer = call("noSuchHandler", "x");
        assertFalse(answer.getBoolean("success"));
        // An unregistered name gets an answer with success false and error_code 404.
        assertEquals(404, answer.getInt("error_code"));
    }
}
