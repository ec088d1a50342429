/*
 * Checks, under Robolectric, that the app's resource table, manifest and layouts still match what
 * the app's code relies on. One test reads literal numeric ids back and checks each one's type,
 * entry name, format placeholders or content. Another checks that ids in the ciceroneapp R classes
 * equal the same-named ids in this package's R. Another resolves intents and metadata through the
 * package manager. The last inflates every layout. All four share one application context and one
 * themed inflater.
 */
package com.veltezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource table keeps the ids the code holds as numbers, and every layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Wraps the context in a light, no-title platform theme so that layouts which resolve theme
     * attributes can inflate.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar));

    /**
     * Each literal is checked for what its user needs: a type or entry name, a format with the
     * right placeholders, a GIF header, a drawable, two distinct colours, or a view of a given
     * class.
     */
    @Test
    public void literalIdsReadBackAsTheResourcesTheCodeExpects() throws Exception {
        Resources res = context.getResources();
        // LoginHandler and ResetPasswordCountHandler: the send button's text, then a countdown of seconds
        assertEquals("string", res.getResourceTypeName(0x7f0601a5));
        // The send button's text must be non-empty and hold no '%', so it carries no format
        // placeholder.
        assertFalse(context.getString(0x7f0601a5).isEmpty() || context.getString(0x7f0601a5).contains("%"));
        String countdown = context.getString(0x7f0601a6, 42);
        assertTrue(countdown, countdown.contains("42"));
        // Splitting the raw pattern on "%d" with limit -1 keeps trailing empty pieces, so the
        // piece count minus one is the exact number of placeholders. For "Resend in %ds" the split
        // gives two pieces, which means one placeholder.
        assertEquals(1, res.getString(0x7f0601a6).split("%d", -1).length - 1);
        // the customer-service number is dialled and split 4-3-rest by DialogUtilsLib
        assertTrue(context.getString(0x7f0601d6).matches("\\d{7,}"));
        // the never-matching case label of the H5 screens
        assertEquals("invalididforproguard", res.getResourceEntryName(2131558511));
        // ChatUtil's card line takes a label and a number
        assertEquals("Order No. 12", context.getString(2131099922, context.getString(2131100019), 12));
        // EmotionUtils: the dynamic emotions' names and GIFs, the static icons, and the list footer's GIF
        assertNotEquals(context.getString(2131099783), context.getString(2131099784));
        // Each of these four raw streams must begin with the GIF89a signature; assertGif reads the
        // header and closes the stream.
        assertGif(res.openRawResource(2131034112));
        assertGif(res.openRawResource(2131034138));
        assertGif(res.openRawResource(R.anim.chat_refresh_gif_anim));
        assertGif(res.openRawResource(R.drawable.icon_progress_gif));
        assertNotNull(res.getDrawable(2130837708));
        // EmotionGroupTagView tells its selected tab apart
        assertNotEquals(res.getColor(2131492975), res.getColor(2131493032));
        // layouts held by number hold the ids the code looks up by number
        View tabs = inflater.inflate(2130903150, new FrameLayout(context), false);
        // The lookup by number must find an ImageView, not just any view with that id.
        assertTrue(tabs.findViewById(2131558869) instanceof ImageView);
        assertNotNull(tabs.findViewById(2131558866));
        // This number is checked by entry name only, so the layout must be fragment_chat rather
        // than any layout that happens to inflate.
        assertEquals("fragment_chat", res.getResourceEntryName(2130903108));
    }

    /**
     * Each pair compares a field of a ciceroneapp R class with the same-named field of this
     * package's R, so a number taken from one names the same resource in the other.
     */
    @Test
    public void pinnedNamesKeepTheValuesOfTheOldTable() {
        assertEquals(com.veltezo.ciceroneapp.R.layout.activity_login, R.layout.activity_login);
        assertEquals(com.veltezo.ciceroneapp.R.layout.activity_group_chat_main, R.layout.activity_group_chat_main);
        assertEquals(com.veltezo.ciceroneapp.R.raw.loading, R.raw.loading);
        assertEquals(com.veltezo.ciceroneapp.R$id.iv_back, R.id.iv_back);
        assertEquals(com.veltezo.ciceroneapp.R$id.tv_title, R.id.tv_title);
        assertEquals(com.veltezo.ciceroneapp.R$id.invalididforproguard, R.id.invalididforproguard);
    }

    /**
     * Only the manifest's declarations are queried; no activity or receiver is started.
     */
    @Test
    public void manifestRoutesWhatTheCodeSendsAndReads() throws Exception {
        PackageManager pm = context.getPackageManager();
        // BaseProcessorV2.onNotLogin opens the login screen by action
        ResolveInfo login = pm.resolveActivity(new Intent("com.veltezo.app.action.Login"), 0);
        // If no activity declares the action, resolveActivity returns null and this line fails
        // with a NullPointerException instead of an assertion message.
        assertEquals("com.veltezo.app.activity.LoginActivity", login.activityInfo.name);
        assertEquals("com.veltezo.app.activity.LaunchActivity",
                pm.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        // setPackage limits the query to this app's own receivers, and get(0) takes the first
        // match.
        List<ResolveInfo> push = pm.queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(context.getPackageName()), 0);
        assertEquals("com.veltezo.app.push.PushReceiver", push.get(0).activityInfo.name);
        // ExtendUtil.getOpenUrlVersion reads this
        ApplicationInfo ai = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
        // GET_META_DATA is required for metaData to be filled. getInt returns 0 for a missing key,
        // so this check also fails when the entry is absent.
        assertTrue(ai.metaData.getInt("open_url_version") > 0);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        FrameLayout parent = new FrameLayout(context);
        List<String> inflated = new ArrayList<String>();
        // Reflecting over R.layout's fields means a newly added layout is covered without editing
        // the test; f.getInt(null) reads each static id.
        for (Field f : R.layout.class.getFields()) {
            // With attachToRoot false, the parent only supplies layout params, so one parent
            // serves every layout and stays empty.
            assertNotNull(f.getName(), inflater.inflate(f.getInt(null), parent, false));
            inflated.add(f.getName());
        }
        // Stops the loop from passing when R.layout has no fields: two known layouts must have
        // been inflated.
        assertTrue(inflated.toString(), inflated.contains("activity_cicer_main") && inflated.contains("fragment_chat"));
    }

    private static void assertGif(InputStream in) throws Exception {
        byte[] head = new byte[6];
        // A single read must return all six bytes, so a stream that yields fewer on its first read
        // fails even if it is longer.
        assertEquals(6, in.read(head));
        in.close();
        // US-ASCII decodes each byte as one character before the comparison.
        assertEquals("GIF89a", new String(head, "US-ASCII"));
    }
}
