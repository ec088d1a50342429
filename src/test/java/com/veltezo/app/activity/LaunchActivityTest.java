/*
 * Checks where LaunchActivity hands off after its permission request is answered and the splash
 * delay passes. The launch helper builds the activity, grants every permission it asked for,
 * advances the main looper's clock by 2200 ms, and returns the intent it started. The tests
 * compare that target with no login and with a logged-in guide, and check that nothing opens if
 * the screen is destroyed before the delay runs out.
 */
package com.veltezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.veltezo.app.StandInApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen, once its permissions are allowed and its 2.2 s are up, opens login or main. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the server first, so any request the launch screen makes has somewhere
        // to go.
        StandInApi.start();
    }

    @Test
    public void nobodyLoggedInGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aLoggedInGuideGoesToTheMainScreen() throws Exception {
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        // The same launch helper is used, so the only difference from the previous test is the
        // successful login.
        assertEquals(CicerMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leftBeforeTheSplashEndsOpensNothing() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Anything started so far is cleared, so the final check sees only what the delayed
        // hand-off would start.
        shadowOf(activity).clearNextStartedActivities();
        // back pressed during the splash
        activity.finish();
        controller.pause().stop().destroy();
        // Advancing the paused main looper by 2200 ms runs every delayed task due within the
        // splash time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        // Null here means the destroyed screen started no activity when its delay came due.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Launches, allows what it asks for, waits out the splash; returns the screen it opens. */
    static Intent launch() {
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        // The launcher has to close itself after starting the next screen, not just start it.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
