package com.veltezo.chat.fragment;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.tellenix.imp.constant.XmppConstant;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.chat.R;
import com.veltezo.chat.activity.PrivateChattingActivity;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatSessionData;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message tab of the main screen: the sessions of the logged-in guide, latest first. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private static final String WANG = "20002@" + XmppConstant.SERVICE;
    private static final String SMITH = "20003@" + XmppConstant.SERVICE;

    private Context context;
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setIsLogin(context, true, "13800000001", "Li Ming");
        ChatSessionStore.setUserId(20001);
        GroupMemberInfo me = new GroupMemberInfo();
        me.identity = "G20001";
        ChatSessionStore.setUserInfo(me);
        ChatSessionStore.setSupportPrivateMessage(true);
        long now = System.currentTimeMillis();
        ChatDatabaseHelper db = ChatDatabaseHelper.getInstance(context);
        db.savePrivateMessage(context, message(WANG, 20002, "see you at the gate", now - 120000), 4);
        db.savePrivateMessage(context, message(SMITH, 20003, "bus at nine", now - 60000), 4);

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = new ChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) fragment.getView().findViewById(R.id.lv_session_list);
    }

    @Test
    public void sessionsShowLatestFirstAndOpenTheirChat() throws Exception {
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(SMITH, session(0).sessionId);
        assertEquals("bus at nine", session(0).latestMessage);
        assertEquals(WANG, session(1).sessionId);
        // the sale assistant's session, which every user has
        assertEquals(4, session(2).sessionType);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateChattingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(WANG, opened.getStringExtra("jid"));
    }

    @Test
    public void receivedMessageBringsItsSessionToTheTop() throws Exception {
        await(() -> list.getAdapter().getCount() == 3);
        // the list takes messages in directly once it has been shown for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent received = new Intent(GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED);
        received.putExtra(GroupChatService.MSG_KEY, message(WANG, 20002, "I am here", System.currentTimeMillis()));
        context.sendBroadcast(received);
        await(() -> WANG.equals(session(0).sessionId));
        assertEquals("I am here", session(0).latestMessage);
        assertEquals(2, session(0).onlineUnreadCount);
        assertEquals(SMITH, session(1).sessionId);

        // a group message, stored as the chat service stores it, brings its group to the top
        ChatMessage inGroup = message(WANG, 20002, "Boat at ten", System.currentTimeMillis());
        inGroup.chatType = 0;
        inGroup.groupId = 101;
        ChatDatabaseHelper.getInstance(context).saveGroupMessages(context, Collections.singletonList(inGroup), false, 4, true);
        context.sendBroadcast(new Intent(GroupChatService.ACTION_GROUP_MSG_RECEIVED).putExtra(GroupChatService.MSG_KEY, inGroup));
        await(() -> "101".equals(session(0).sessionId));
        assertEquals("Boat at ten", session(0).latestMessage);
    }

    @Test
    public void deletedSessionLeavesTheListAndStaysHidden() throws Exception {
        await(() -> list.getAdapter().getCount() == 3);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(WANG, session(0).sessionId);
        await(() -> ChatDatabaseHelper.getInstance(context).loadChatSessionList().size() == 2);
    }

    @After
    public void tearDown() {
        activity.finish();
        ChatDatabaseHelper.getInstance(context).close();
    }

    private ChatSessionData session(int position) {
        return (ChatSessionData) list.getAdapter().getItem(position);
    }

    private static ChatMessage message(String from, long userId, String text, long sendTime) {
        ChatMessage message = new ChatMessage();
        message.chatType = 2;
        message.senderIdentity = from;
        message.userId = userId;
        message.content = text;
        message.sendTime = sendTime;
        message.msgKey = "key" + sendTime;
        return message;
    }
}
