package com.veltezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource table keeps the ids the code holds as numbers, and every layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Layouts that name a view class no one has written yet (in brackets); they can't inflate
     * until it lands. Remove a layout from here when its classes exist.
     */
    private static final Set<String> PENDING = new HashSet<String>(Arrays.asList(
            "activity_login", "activity_reset_password", // [com.veltezo.imageengine.VeltezoImageView]
            "advertise_webview_fragment", // [VeltezoImageView, com.handmark.pulltorefresh.library.PullToRefreshWebView]
            "activity_advertise_h5", // [PullToRefreshWebView]
            "activity_choose_country_tel", // [com.veltezo.app.customview.SideBar]
            "loading_dialog")); // [com.veltezo.app.customview.GifView]

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void literalIdsReadBackAsTheResourcesTheCodeExpects() {
        Resources res = context.getResources();
        // LoginHandler and ResetPasswordCountHandler: the send button's text, then a countdown of seconds
        assertEquals("string", res.getResourceTypeName(0x7f0601a5));
        assertFalse(context.getString(0x7f0601a5).isEmpty() || context.getString(0x7f0601a5).contains("%"));
        String countdown = context.getString(0x7f0601a6, 42);
        assertTrue(countdown, countdown.contains("42"));
        assertEquals(1, res.getString(0x7f0601a6).split("%d", -1).length - 1);
        // the customer-service number is dialled and split 4-3-rest by DialogUtilsLib
        assertTrue(context.getString(0x7f0601d6).matches("\\d{7,}"));
        // the never-matching case label of the H5 screens
        assertEquals("invalididforproguard", res.getResourceEntryName(2131558511));
    }

    @Test
    public void pinnedNamesKeepTheValuesOfTheOldTable() {
        assertEquals(com.veltezo.ciceroneapp.R.layout.activity_login, R.layout.activity_login);
        assertEquals(com.veltezo.ciceroneapp.R.layout.loading_dialog, R.layout.loading_dialog);
        assertEquals(com.veltezo.ciceroneapp.R$id.iv_back, R.id.iv_back);
        assertEquals(com.veltezo.ciceroneapp.R$id.tv_title, R.id.tv_title);
        assertEquals(com.veltezo.ciceroneapp.R$id.invalididforproguard, R.id.invalididforproguard);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar));
        FrameLayout parent = new FrameLayout(context);
        List<String> inflated = new ArrayList<String>();
        for (Field f : R.layout.class.getFields()) {
            if (PENDING.contains(f.getName())) {
                continue;
            }
            assertNotNull(f.getName(), inflater.inflate(f.getInt(null), parent, false));
            inflated.add(f.getName());
        }
        assertTrue(inflated.toString(), inflated.contains("activity_cicer_main"));
    }
}
