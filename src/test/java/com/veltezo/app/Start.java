package com.veltezo.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.manager.XmppManager;

import standin.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"), not a test: starts the stand-in API and XMPP servers, points
 * the app's hosts at them, taps the launcher icon (the manifest's launcher activity, LaunchActivity),
 * allows the permissions it asks for and prints the screen it reaches. With -Dstart.user and
 * -Dstart.password that guide is logged in first, as an earlier run of the app would have left it,
 * and on the main screen the messages tab is opened and chat connects.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInApi.androidId();
        ApiServer server = StandInApi.start();
        say("stand-in API server on http://" + server.httpHost() + " and https://" + server.httpsHost());
        StandInApi.xmpp();
        say("stand-in XMPP server on " + XmppConstant.HOST + ":" + XmppConstant.PORT + ", domain " + XmppConstant.SERVICE);
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            boolean in = StandInApi.login(user, System.getProperty("start.password", ""));
            say(in ? user + " is logged in" : "the stand-in refused the login of " + user);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = open(launch);
        say("started " + launcher.getClass().getSimpleName());
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        if (asked != null) {
            say("allowed " + String.join(", ", asked.requestedPermissions));
            launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        // the splash's 2.2 s pass in real time, so the server's answers arrive as they would
        for (int i = 0; i < 22; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            say("stayed on " + launcher.getClass().getSimpleName());
            return;
        }
        Activity screen = open(next);
        if (screen.findViewById(R.id.btn_login) != null) {
            say("reached " + screen.getClass().getSimpleName() + ": the login screen");
            return;
        }
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.fl_main_content);
        StandInApi.await(() -> content.getChildCount() > 0);
        say("reached " + screen.getClass().getSimpleName() + ": the main screen, tabs "
                + text(screen, R.id.tv_diy) + " | " + text(screen, R.id.tv_message) + " | " + text(screen, R.id.tv_me)
                + ", showing the " + shownTab((FragmentActivity) screen) + " tab");

        // the messages tab starts chat: the services the app starts run as the system would run them
        screen.findViewById(R.id.container_message).performClick();
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        long end = System.currentTimeMillis() + 15000;
        while (!XmppManager.getInstance().isXmppAvailable() && System.currentTimeMillis() < end) {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                String name = started.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
                }
                services.get(name).withIntent(started).startCommand(0, services.size());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        say(XmppManager.getInstance().isXmppAvailable()
                ? "chat connected as " + XmppManager.getInstance().getConnection().getUser() + ", showing the "
                + shownTab((FragmentActivity) screen) + " tab"
                : "chat did not connect");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String shownTab(FragmentActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab.getTag();
            }
        }
        return "no";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
