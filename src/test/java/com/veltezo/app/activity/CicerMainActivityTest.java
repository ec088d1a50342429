/*
 * Exercises the logged-in guide's main screen under Robolectric against the ApiServer that
 * StandInApi.start() brings up. Each test starts that server, calls StandInApi.androidId(), logs
 * in, then builds CicerMainActivity and acts on its tabs. The tab helper polls the support
 * fragment manager until a tag's fragment exists and is visible, and url reads the URL that
 * fragment's web view last loaded, so no assertion runs before a tab's asynchronous load. The
 * tests cover tab switching and what survives a recreate, a tap made during session renewal, and
 * logging out from the home page's web view.
 */
package com.veltezo.app.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.fragment.AdvertiseH5Fragment;
import com.veltezo.app.model.entity.sso.PassportTokenData;
import com.veltezo.app.utils.PassportTokenProvider;
import com.veltezo.chat.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen of a logged-in guide: its H5 tabs, the chat tab, and logging out from a page. */
@RunWith(RobolectricTestRunner.class)
public class CicerMainActivityTest {

    /**
     * Covers the home URL, the passport cookie, switching between the three tabs, the tab kept
     * across recreate, and token renewal once the stored token has expired.
     */
    @Test
    public void homePageLoadsWithThePassportCookieAndTabsSwitch() throws Exception {
        StandInApi.start();
        StandInApi.androidId();
        // The login is asserted rather than assumed, so a failed login stops the test here instead
        // of surfacing later as a tab that never appears.
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        // setup() runs create, start, resume and visible in one call, so the tabs begin loading
        // straight away.
        ActivityController<CicerMainActivity> controller = Robolectric.buildActivity(CicerMainActivity.class).setup();
        CicerMainActivity main = controller.get();
        AdvertiseH5Fragment home = (AdvertiseH5Fragment) tab(main, CicerMainActivity.TAG.HOME);
        assertEquals("http://m.travel.example/m2015/explorer/guideShow/home", url(home));
        PassportTokenData token = PassportTokenProvider.getPassportToken(main);
        assertTrue(PassportTokenProvider.isTokenValid(main));
        // The cookie is read for the token's own domain, and it must carry passport_apptoken set
        // to the stored token value.
        assertTrue(CookieManager.getInstance().getCookie(token.domain).contains("passport_apptoken=" + token.token));

        main.findViewById(R.id.container_message).performClick();
        assertTrue(tab(main, CicerMainActivity.TAG.MESSAGE) instanceof ChatFragment);
        // Switching to the message tab hides the home fragment rather than removing it, so the
        // same instance is still there to be checked.
        assertTrue(home.isHidden());
        main.findViewById(R.id.container_me).performClick();
        Fragment mine = tab(main, CicerMainActivity.TAG.MINE);
        assertEquals("http://m.travel.example/m2015/explorer/guideShow/index?guide_id=G20001", url(mine));
        // Each switch hides the tab shown before it, so the message fragment is still found by its
        // tag but is hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(CicerMainActivity.TAG.MESSAGE).isHidden());

        // recreated (say, on rotation), the screen keeps the tab it showed
        main = controller.recreate().get();
        // After the recreate the MINE tab is the visible one, and HOME, though restored, stays
        // hidden.
        assertTrue(tab(main, CicerMainActivity.TAG.MINE).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(CicerMainActivity.TAG.HOME).isHidden());
        assertEquals(main.getResources().getColor(R.color.product_color),
                ((TextView) main.findViewById(R.id.tv_me)).getCurrentTextColor());
        // with the token still in date, no new one is asked for; once it has expired, it is
        assertEquals(token.token, PassportTokenProvider.getPassportToken(main).token);
        // An expiry one millisecond in the past, once saved, makes the stored token count as
        // expired the next time it is checked.
        token.expireTime = System.currentTimeMillis() - 1;
        PassportTokenProvider.savePassportToken(main, token);
        CicerMainActivity reopened = controller.recreate().get();
        // Renewal is asynchronous, so the test polls until the stored token differs from the old
        // value instead of reading it once.
        await(() -> !token.token.equals(PassportTokenProvider.getPassportToken(reopened).token));
        PassportTokenData renewed = PassportTokenProvider.getPassportToken(reopened);
        // The cookie on the same domain now carries the renewed token, not the expired one.
        assertTrue(CookieManager.getInstance().getCookie(token.domain).contains("passport_apptoken=" + renewed.token));
    }

    @Test
    public void aTabTappedWhileTheSessionIsRenewedIsIgnored() throws Exception {
        StandInApi.start();
        StandInApi.androidId();
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        // no passport token yet, so the tabs load only once the session is renewed
        ActivityController<CicerMainActivity> controller = Robolectric.buildActivity(CicerMainActivity.class).create();
        CicerMainActivity main = controller.get();
        assertFalse(PassportTokenProvider.isTokenValid(main));
        // This tap must have no effect: after renewal, HOME is still the tab shown and the tv_diy
        // label has the selected colour.
        main.findViewById(R.id.container_message).performClick();
        controller.start().resume().visible();

        assertTrue(tab(main, CicerMainActivity.TAG.HOME) instanceof AdvertiseH5Fragment);
        assertEquals(main.getResources().getColor(R.color.product_color),
                ((TextView) main.findViewById(R.id.tv_diy)).getCurrentTextColor());
    }

    @Test
    public void pageOfTheHomeTabLogsOut() throws Exception {
        ApiServer server = StandInApi.start();
        StandInApi.androidId();
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        String sessionId = AppConfig.getSessionId();
        CicerMainActivity main = Robolectric.buildActivity(CicerMainActivity.class).setup().get();
        // The home tab's web view is taken so its WebViewClient can be handed URLs directly.
        WebView page = ((AdvertiseH5Fragment) tab(main, CicerMainActivity.TAG.HOME)).mBaseWebView;
        // a link with a stray '%' opens as it is
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.travel.example/promo?off=50%"));

        // A true return means the client handled the logout URL itself and the page does not load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tuniuapp:///logout"));
        // Logout finishes asynchronously, so the test peeks without consuming until a started
        // activity appears, then takes it on the next line.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The CLEAR_TASK bit is masked out of the flags, so other flags may be set as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppConfig.isLogin());
        // The server no longer accepts the session id captured before logout for user 20001.
        assertFalse(server.isValidSession("20001", sessionId));
    }

    /** The tab's fragment once it is shown. */
    private static Fragment tab(CicerMainActivity main, String tag) throws Exception {
        // Both conditions are polled: the fragment can be absent until its transaction commits,
        // and then present but not yet visible.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String url(Fragment h5) {
        // The shadow records the last loadUrl argument, so this reads what the tab asked to load,
        // not any rendered content.
        return shadowOf(((AdvertiseH5Fragment) h5).mBaseWebView).getLastLoadedUrl();
    }
}
