/*
 * Tests PrivateChattingActivity for the chat between user 20001 and contact 20002 under
 * Robolectric, with the servers restarted before each test. Each test decides whether the app's
 * XMPP connection is up: connectApp for delivery and shielding, XmppManager.disconnect for the
 * failed send and the pull-to-refresh case. Some tests replace or watch the activity's mThreadPool
 * to control or wait for the order of its background work. open() addresses the contact by JID
 * alone; the card test builds its intent with extra fields instead. send types a text, clicks send
 * and waits until the list is non-empty and the input is cleared.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.StandInApi;
import com.veltezo.chat.R;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.RecentContact;
import com.veltezo.chat.request.RecentContactListener;
import com.veltezo.chat.request.RecentContactProcessor;
import com.veltezo.chat.service.GroupChatService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** guide_li chats with guide_wang (20002) over the stand-in XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChattingActivityTest {

    @Before
    public void setUp() throws Exception {
        ChatStandIns.start();
    }

    @Test
    public void textReachesTheContact() throws Exception {
        ChatStandIns.connectApp();
        PacketCollector wang = ChatStandIns.inbox(ChatStandIns.peer("20002", ChatStandIns.wangSession));
        PrivateChattingActivity activity = open();
        // the screen's pool, held, then running the latest task first: the send status is stored
        // before the message
        CountDownLatch held = new CountDownLatch(1);
        // One thread, and every offer goes to the head of the deque: with the worker busy and
        // tasks queued as T1 then T2, the worker takes T2 first.
        activity.mThreadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable task) {
                return offerFirst(task);
            }
        });
        // This task holds the only thread, so everything send() queues waits in the deque until
        // countDown.
        activity.mThreadPool.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                // Rethrown unchecked because Runnable.run cannot throw InterruptedException.
                throw new IllegalStateException(e);
            }
        });

        // send returns once the text is listed and the input cleared; the pool is still held at
        // that point.
        send(activity, "Are you at the hotel?");
        held.countDown();
        Message got = ChatStandIns.nextBody(wang);
        assertTrue(got.getFrom().startsWith(ChatStandIns.jid("20001")));
        // The JSON payload is wrapped in a serviceType element whose CDATA value is 2.
        assertTrue(got.getBody(), got.getBody().contains("<serviceType><![CDATA[2]]></serviceType>"));
        assertTrue(got.getBody(), got.getBody().contains("\"content\":\"Are you at the hotel?\""));
        ChatMessageWrapper shown = activity.messages.get(activity.messages.size() - 1);
        assertEquals("Are you at the hotel?", shown.msg.content);
        assertEquals(2, shown.sendStatus);
        // opened again, it is still shown sent
        activity.mThreadPool.shutdown();
        assertTrue(activity.mThreadPool.awaitTermination(5, TimeUnit.SECONDS));
        PrivateChattingActivity again = open();
        await(() -> !again.messages.isEmpty());
        // The reopened screen reads the last message's status 2 from the database even though the
        // writes ran in reverse order.
        assertEquals(2, again.messages.get(again.messages.size() - 1).sendStatus);
    }

    @Test
    public void aShieldedContactsMessagesAreNotDelivered() throws Exception {
        ChatStandIns.connectApp();
        // A collector on the app's own connection, to see whether the contact's message arrives at
        // all.
        PacketCollector li = ChatStandIns.inbox(XmppManager.getInstance().getConnection());
        XMPPConnection wang = ChatStandIns.peer("20002", ChatStandIns.wangSession);
        PrivateChattingActivity chat = open();
        chat.findViewById(R.id.iv_private_group_chat_setting).performClick();
        // getNextStartedActivity returns the intent the setting button started, so the settings
        // screen is built exactly as requested.
        PrivateChatSettingActivity setting = Robolectric.buildActivity(PrivateChatSettingActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();

        // wang was never added as a contact: his info as the server gives it has the switch as set
        setting.findViewById(R.id.btn_shield).performClick();
        // The shield switch reaches the server in the background, so the contact's info is
        // requested again until it reports messages off.
        await(() -> !receivesMessagesOf(20002));
        wang.sendPacket(StandInApi.chatMessage(ChatStandIns.jid("20001"), Message.Type.chat, 2,
                "{\"userId\":20002,\"msgKey\":\"w1\",\"content\":\"Still at the hotel?\"}"));
        // nextResult returns null when nothing arrives in 1.5 seconds, which is what counts as not
        // delivered.
        assertNull(li.nextResult(1500));
    }

    /** Whether the user receives the contact's messages, as the contact info from the server says. */
    private static boolean receivesMessagesOf(long contactId) throws Exception {
        List<RecentContact> got = new ArrayList<RecentContact>();
        // A new processor and listener for each call; the failure callback adds nothing, so a
        // failed request never ends the wait below.
        RecentContactProcessor info = new RecentContactProcessor(RuntimeEnvironment.getApplication());
        info.registerListener(new RecentContactListener() {
            public void onGetRecentContactSuccess(RecentContact contact) {
                got.add(contact);
            }

            public void onGetRecentContactFailure(String message) {
            }
        });
        info.request(contactId);
        await(() -> !got.isEmpty());
        // Only the first contact received is read.
        return got.get(0).isReceiveMessage;
    }

    @Test
    public void aContactAddedFromTheCardWithoutItsInfoCanBeWrittenTo() throws Exception {
        // For this test the contact-info endpoint answers every call with BAD_REQUEST.
        ChatStandIns.api.handle("/api/chat/contact/info", call -> {
            throw new ApiServer.ApiError(ApiServer.BAD_REQUEST, "no info now");
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChattingActivity.class);
        intent.putExtra("jid", ChatStandIns.jid("20002"));
        // The extras are strings: "true" for the card flag and "20002" for the user id.
        intent.putExtra("from_user_info_card", "true");
        intent.putExtra("user_id", "20002");
        PrivateChattingActivity activity = Robolectric.buildActivity(PrivateChattingActivity.class, intent).setup().get();

        // the contact's info never comes: once he is added, the chat takes input all the same
        await(() -> activity.mInput.isEnabled());
        send(activity, "Are you at the hotel?");
    }

    @Test
    public void withoutXmppTheTextIsKeptAsFailed() throws Exception {
        // Disconnected before the screen opens, so the send has no connection from the start.
        XmppManager.getInstance().disconnect();
        PrivateChattingActivity activity = open();

        send(activity, "Are you at the hotel?");
        ChatMessageWrapper shown = activity.messages.get(activity.messages.size() - 1);
        assertEquals("Are you at the hotel?", shown.msg.content);
        // Status 3 is the failed send.
        assertEquals(3, shown.sendStatus);
    }

    @Test
    public void aBurstOfMessagesAfterAPullWithNothingOlderShowsTheChatOnce() throws Exception {
        XmppManager.getInstance().disconnect();
        PrivateChattingActivity activity = open();
        send(activity, "Are you at the hotel?");
        // The cast gives access to ThreadPoolExecutor's completed and total task counts used
        // below.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) activity.mThreadPool;

        // pulled down at the top, as the list's header load does: nothing older is stored
        long done = pool.getCompletedTaskCount();
        activity.isByRefresh = true;
        activity.requestMoreMessage();
        // Waits until at least one more task has finished and none is queued or running: with done
        // 3 and one task added, until both counts read 4.
        await(() -> pool.getCompletedTaskCount() > done && pool.getCompletedTaskCount() == pool.getTaskCount());
        // Runs what the finished tasks posted to the main looper, so the list is updated before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();

        long loaded = pool.getCompletedTaskCount();
        // The batch broadcast carries no extras.
        activity.sendBroadcast(new Intent(GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED));
        await(() -> pool.getCompletedTaskCount() > loaded && pool.getCompletedTaskCount() == pool.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
        // A single entry: the text sent earlier, not listed twice.
        assertEquals(1, activity.messages.size());
    }

    @Test
    public void aProductCodeEditedAwayBeforeItsLookupLeavesSendingOpen() throws Exception {
        PrivateChattingActivity activity = open();
        EditText input = (EditText) activity.findViewById(R.id.input_text);

        // "#123" waits 2 s to look the product up; edited on before that, it is plain text to send
        input.setText("#123");
        // Send is disabled while "#123" waits for its lookup.
        assertFalse(activity.findViewById(R.id.send_button).isEnabled());
        input.setText("#123 is the one at the gate");
        // Checked right after setText with no time advanced, so the 2 s delay has not run out.
        assertTrue(activity.findViewById(R.id.send_button).isEnabled());
    }

    private static PrivateChattingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChattingActivity.class);
        intent.putExtra("jid", ChatStandIns.jid("20002"));
        return Robolectric.buildActivity(PrivateChattingActivity.class, intent).setup().get();
    }

    private static void send(PrivateChattingActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.input_text)).setText(text);
        activity.findViewById(R.id.send_button).performClick();
        // This wait shows only that the list is non-empty; the input check after it needs no wait
        // because the click clears the field at once.
        await(() -> !activity.messages.isEmpty());
        assertEquals("", activity.mInput.getText().toString());
    }
}
