package com.veltezo.app.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.activity.AdvertiseH5Activity;
import com.veltezo.app.activity.CicerMainActivity;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.chat.activity.GroupChatMainActivity;
import com.veltezo.chat.activity.InterestGroupChattingActivity;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.service.GroupChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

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

    /**
     * Opening a group or a chat notification opens that group's chat or the chat home, in a new task;
     * back from that chat opens the main screen.
     */
    @Test
    public void openedGroupAndChatNotificationsOpenTheirScreensInANewTask() throws Exception {
        StandInApi.start();
        StandInApi.chatLogin();
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(
                JPushInterface.EXTRA_EXTRA, "{\"pushId\":8,\"jpUrl\":\"C:group###g=101###m=2\"}"));
        Intent group = shadowOf(app).getNextStartedActivity();
        assertEquals(InterestGroupChattingActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("101", group.getStringExtra("group_id"));
        assertTrue((group.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the chat is its task's root: its back button opens the main screen
        InterestGroupChattingActivity chat = Robolectric.buildActivity(InterestGroupChattingActivity.class, group)
                .setup().get();
        chat.findViewById(R.id.back_btn).performClick();
        assertTrue(chat.isFinishing());
        assertEquals(CicerMainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(
                JPushInterface.EXTRA_EXTRA, "{\"pushId\":9,\"jpUrl\":\"C:title=New message###type=1\"}"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Opening a group notification whose message id is no group type (m=7) opens no chat and does not crash. */
    @Test
    public void openedGroupNotificationOfAnUnknownTypeDoesNotCrash() throws Exception {
        StandInApi.start();
        StandInApi.chatLogin();
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(
                JPushInterface.EXTRA_EXTRA, "{\"pushId\":10,\"jpUrl\":\"C:group###g=12###m=7\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A received chat notification lands in the chat database, its unread count is kept and both are announced. */
    @Test
    public void receivedChatNotificationIsSavedCountedAndAnnounced() throws Exception {
        StandInApi.start();
        StandInApi.chatLogin();
        Application app = RuntimeEnvironment.getApplication();
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"pushId\":9,\"cat\":4,\"mt\":2,\"totalUnreadCount\":5,\"jpUrl\":\"C:title=New message###type=1\"}");
        new PushReceiver().onReceive(app, received);

        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_notification_received".equals(i.getAction())));
        Intent notice = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "action_notification_received".equals(i.getAction())).findFirst().get();
        assertEquals(9, ((PushInfo) notice.getSerializableExtra(GroupChatService.MSG_KEY)).pushId);
        // cat 4: the interaction messages' account
        assertEquals(9, ChatDatabaseHelper.getInstance(app).loadPublicAccountNotificationPushIds(-4, 0, 10).get(0).pushId);
        assertEquals(5, SharedPreferenceUtils.getSharedPreferences("unread_count_from_server" + AppConfig.getUserId(), app, 0));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_require_chat_count".equals(i.getAction())));
    }

    /**
     * The server's tags and the device token as alias go to the push service; refused as too
     * frequent, they are sent again 10 s later.
     */
    @Test
    public void tagsAndAliasReachThePushServiceAfterARetry() throws Exception {
        StandInApi.start();
        StandInApi.androidId();
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        PushTagManager manager = PushTagManager.getInstance(RuntimeEnvironment.getApplication());
        Context push = manager.context;
        SharedPreferences kept = push.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        // the push service runs and has just been asked 10 times
        JPushInterface.resumePush(push);
        for (int i = 0; i < 10; i++) {
            JPushInterface.setAliasAndTags(push, "other", null, null);
        }

        manager.loadPushTags();
        await(() -> manager.retryCount == 1);
        assertEquals("other", kept.getString("alias", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, manager.retryCount);
        assertEquals(AppConfig.getToken(), kept.getString("alias", null));
        // the server's (this device's guides and Android version) and the app's own
        assertTrue(kept.getStringSet("tags", null).containsAll(Arrays.asList("android_35", "guide_G20001", "veltezo_ciceone_android")));
    }
}
