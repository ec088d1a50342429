package com.veltezo.app.push;

import android.app.Application;
import android.content.Intent;

import com.veltezo.app.StandInApi;
import com.veltezo.app.activity.AdvertiseH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** Opening an "H:" notification opens its page in a new task and reports the click. */
    @Test
    public void openedPageNotificationOpensThePageAndIsReported() throws Exception {
        ApiServer server = StandInApi.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"pushId\":7,\"productId\":0,\"jpUrl\":\"H:t=Spring sale###http://m.travel.example/sale\"}");
        new PushReceiver().onReceive(app, opened);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvertiseH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("Spring sale", page.getStringExtra("h5_title"));
        assertEquals("http://m.travel.example/sale", page.getStringExtra("h5_url"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        await(() -> server.uploads().stream().anyMatch(u -> u.startsWith("push 7 opened")));
    }
}
