/*
 * Drives AdvertiseH5Activity under Robolectric against the server from StandInApi.start. The
 * screen's title and URL come from the h5_title and h5_url extras. Links fed to its WebViewClient,
 * and a call through its tn_app_top_bar JavaScript interface, then change the header, log out and
 * set the back warning.
 */
package com.veltezo.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 page screen, driven by the page's tuniuapp:// links. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseH5ActivityTest {

    /**
     * Logs guide_li in first so the logout link has a live session to end; that session's id is
     * kept to check on the server afterwards.
     */
    @Test
    public void pageSetsTheHeaderAndLogsOut() throws Exception {
        ApiServer server = StandInApi.start();
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        String sessionId = AppConfig.getSessionId();
        Intent intent = new Intent().putExtra("h5_title", "Trips").putExtra("h5_url", "http://" + server.httpHost() + "/check.txt");
        AdvertiseH5Activity activity = Robolectric.buildActivity(AdvertiseH5Activity.class, intent).setup().get();
        WebView page = activity.mBaseWebView;
        // The client the screen installed is taken from the shadow so that links can be handed to
        // it directly, as if the page had followed them.
        WebViewClient client = shadowOf(page).getWebViewClient();
        TextView title = (TextView) activity.findViewById(R.id.iv_center);
        assertEquals("Trips", title.getText().toString());
        assertEquals(intent.getStringExtra("h5_url"), shadowOf(page).getLastLoadedUrl());

        // A true return means the screen handled the link itself. The query's main_title, decoded
        // from Trip%201, becomes "Trip 1", and can_refresh=false hides the refresh button.
        assertTrue(client.shouldOverrideUrlLoading(page, "tuniuapp:///updateWebInfo?main_title=Trip%201&can_refresh=false"));
        assertEquals("Trip 1", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_fresh).getVisibility());

        assertTrue(client.shouldOverrideUrlLoading(page, "tuniuapp:///logout"));
        // Logout completes asynchronously, so the looper runs until a new activity has been
        // started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppConfig.isLogin());
        // The server must no longer accept user 20001's earlier session, so logout must have
        // reached the server and not only cleared local state.
        assertFalse(server.isValidSession("20001", sessionId));
    }

    @Test
    public void aLinkWithAStrayPercentOpensAndTheBackArrowAsksThePagesWarning() throws Exception {
        ApiServer server = StandInApi.start();
        Intent intent = new Intent().putExtra("h5_title", "Form").putExtra("h5_url", "http://" + server.httpHost() + "/check.txt");
        AdvertiseH5Activity activity = Robolectric.buildActivity(AdvertiseH5Activity.class, intent).setup().get();
        WebView page = activity.mBaseWebView;
        // A plain http link whose '%' is not a valid escape must return false, leaving the WebView
        // to load it.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://" + server.httpHost() + "/promo?off=50%"));

        ((AdvertiseH5Activity.TopBarJsObj) shadowOf(page).getJavascriptInterface("tn_app_top_bar"))
                .onBackWarningReceived("Leave the form unsaved?");
        // With a warning set through the JavaScript interface, the left arrow must show that text
        // in a dialog and leave the screen open.
        activity.findViewById(R.id.iv_menu_left).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("Leave the form unsaved?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
