package com.veltezo.chat.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltezo.app.StandInApi;
import com.veltezo.app.push.PushReceiver;
import com.veltezo.app.utils.GroupChatUtil;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The unread count of chat: asked for by the screens, raised by a push, reported for the badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatBadgeTest {

    @Test
    public void unreadCountAnsweredAndReportedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer api = StandInApi.start();
        StandInApi.chatLogin();
        // no chat screen showing, and this test's own database
        ChatSessionStore.setIsInChat(false);
        ChatDatabaseHelper.getInstance(app).close();
        ServiceController<GroupChatService> service = Robolectric.buildService(GroupChatService.class).create();
        List<Integer> counts = new ArrayList<Integer>();
        GroupChatUtil.registerChatCountReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                counts.add(intent.getIntExtra("key_chat_count", -1));
            }
        });

        // two messages of group 101 stored unread, as the service stores what it receives
        ChatDatabaseHelper.getInstance(app).saveGroupMessages(app, Arrays.asList(received("k1"), received("k2")),
                false, 4, true);
        GroupChatUtil.notifyRequireChatCount(app);
        await(() -> counts.size() == 1);
        assertEquals(2, (int) counts.get(0));

        // a chat push tells of 5 unread on the server: the larger count is answered
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(
                JPushInterface.EXTRA_EXTRA, "{\"totalUnreadCount\":5,\"jpUrl\":\"C:title=Lake tour June 1###type=1\"}"));
        await(() -> counts.size() == 2);
        assertEquals(5, (int) counts.get(1));

        // a chat screen stopping has the stored count sent for the app icon's badge
        ChatUtil.startChatService(app, "action_update_angle_mark");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        await(() -> Integer.valueOf(2).equals(api.chatBadge(20001)));
        service.destroy();
    }

    private static ChatMessage received(String msgKey) {
        ChatMessage message = new ChatMessage();
        message.groupId = 101;
        message.groupType = 1;
        message.msgKey = msgKey;
        message.content = "See you at the lake";
        message.senderIdentity = "G20002";
        message.userId = 20002;
        message.sendTime = System.currentTimeMillis() / 1000;
        return message;
    }
}
