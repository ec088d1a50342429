/*
 * Tests NormalGroupChattingActivity for group 101 under Robolectric. setUp restarts the servers,
 * opens the screen and waits for exactly two history entries, so every test starts from that
 * history and new messages land at index 2 and after. Most tests send through the input and send
 * button, then check the in-memory list and what a second, freshly opened instance loads.
 * wangInTheGroup gives a peer connection as user 20002, joined to the group, with the session
 * ChatStandIns kept; keptOnceWithTheIdWangGot links the text he received to the stored row through
 * its message id.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.widget.EditText;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.service.GroupChatService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group chat screen of group 101 against the stand-in servers: without the app's XMPP
 * connection messages go over HTTP, with it over XMPP; guide_wang's connection joined the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChattingActivityTest {

    /**
     * Replaced in aTextSentOverXmppIsKeptInTheHistory by an instance built with the group-info
     * extra.
     */
    private NormalGroupChattingActivity activity;

    @Before
    public void setUp() throws Exception {
        ChatStandIns.start();
        activity = open();
        // Waiting for the count makes the history load finish before any test acts on the list.
        await(() -> activity.messages.size() == 2);
    }

    @Test
    public void historyShownOldestFirstAndATextSentToTheGroup() throws Exception {
        // Index 0 is the older history entry; the one at index 1 is the user's own.
        assertEquals("Meet in the hotel lobby at eight", activity.messages.get(0).msg.content);
        assertTrue(activity.messages.get(1).selfSend);
        // Joined before the send so the members' push reaches his collector.
        PacketCollector wang = wangInTheGroup();

        ((EditText) activity.findViewById(R.id.input_text)).setText("The bus leaves at nine");
        activity.findViewById(R.id.send_button).performClick();
        // The sent text is listed at index 2 as soon as the click returns, before the server
        // answers, so its status is polled below.
        ChatMessageWrapper sent = activity.messages.get(2);
        assertEquals("The bus leaves at nine", sent.msg.content);
        // The click clears the input at once, so this needs no wait.
        assertEquals("", activity.mInput.getText().toString());
        await(() -> sent.sendStatus == 2);
        keptOnceWithTheIdWangGot("The bus leaves at nine", wang);
    }

    @Test
    public void aSecondTextSentBeforeTheFirstIsAnsweredLeavesBothSent() throws Exception {
        ((EditText) activity.findViewById(R.id.input_text)).setText("The bus leaves at nine");
        // Both clicks come before either reply, so each send must keep its own wrapper; indexes 2
        // and 3 follow the order of the clicks.
        activity.findViewById(R.id.send_button).performClick();
        ((EditText) activity.findViewById(R.id.input_text)).setText("Bring a jacket");
        activity.findViewById(R.id.send_button).performClick();
        ChatMessageWrapper first = activity.messages.get(2);
        ChatMessageWrapper second = activity.messages.get(3);
        await(() -> first.sendStatus == 2 && second.sendStatus == 2);
    }

    @Test
    public void aTextSentOverXmppIsKeptInTheHistory() throws Exception {
        PacketCollector wang = wangInTheGroup();
        ChatStandIns.connectApp();
        // The app's connection joins with the same presence a peer uses, so the group send below
        // has a room to reach.
        ChatStandIns.join(XmppManager.getInstance().getConnection(), "101");
        // opened as a notification opens it: the group's info (it takes XMPP) opens the input
        activity = Robolectric.buildActivity(NormalGroupChattingActivity.class,
                intent().putExtra("need_get_group_info", "true")).setup().get();
        // Clicking send before this wait would act on a disabled input.
        await(() -> activity.mInput.isEnabled());

        ((EditText) activity.findViewById(R.id.input_text)).setText("See you at the lake");
        activity.findViewById(R.id.send_button).performClick();
        keptOnceWithTheIdWangGot("See you at the lake", wang);
    }

    /** guide_wang's connection, joined to the group; its inbox. */
    private static PacketCollector wangInTheGroup() throws Exception {
        XMPPConnection wang = ChatStandIns.peer("20002", ChatStandIns.wangSession);
        PacketCollector inbox = ChatStandIns.inbox(wang);
        ChatStandIns.join(wang, "101");
        return inbox;
    }

    /** Wang got the text as the members' push; the group opened again shows it once, with the id he got. */
    private static void keptOnceWithTheIdWangGot(String text, PacketCollector wang) throws Exception {
        // nextBody returns null after 5 seconds, which would throw here.
        String push = ChatStandIns.nextBody(wang).getBody();
        // The push carries the text as the JSON field "c".
        assertTrue(push, push.contains("\"c\":\"" + text + "\""));
        NormalGroupChattingActivity again = open();
        await(() -> again.messages.size() >= 3);
        // Waiting for at least three and then requiring exactly three also catches a duplicate
        // that loads together with the third.
        assertEquals(3, again.messages.size());
        assertEquals(text, again.messages.get(2).msg.content);
        // The trailing comma keeps ids from matching by prefix: id 3 matches "\"mId\":3," but not
        // "\"mId\":31,".
        assertTrue(push, push.contains("\"mId\":" + again.messages.get(2).msg.messageId + ","));
    }

    @Test
    public void receivedMessageShownOnlyInItsGroup() throws Exception {
        // The group 102 message goes first; had it been shown, the count would reach 4 or index 2
        // would hold "Other group".
        activity.sendBroadcast(received(102, "k-other", "Other group"));
        activity.sendBroadcast(received(101, "k-mine", "See you at the lake"));
        await(() -> activity.messages.size() == 3);
        assertEquals("See you at the lake", activity.messages.get(2).msg.content);
        assertEquals(3, activity.messages.size());
    }

    @Test
    public void menuDeleteRemovesTheMessageFromScreenAndStore() throws Exception {
        // onDelete takes an index into messages; removing 0 moves the former index 1 to 0.
        activity.mActionListener.onDelete(0);
        assertEquals(1, activity.messages.size());
        assertEquals("Noted, see you there", activity.messages.get(0).msg.content);
        // The store is polled because removal from the database may finish after onDelete returns.
        await(() -> stored().size() == 1);
    }

    private static NormalGroupChattingActivity open() {
        return Robolectric.buildActivity(NormalGroupChattingActivity.class, intent()).setup().get();
    }

    private static Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalGroupChattingActivity.class);
        intent.putExtra("group_id", "101");
        intent.putExtra("group_name", "Lake tour June 1");
        return intent;
    }

    private List<ChatMessageWrapper> stored() {
        // -1 as the bound asks for the latest page, at most 20 rows, as ChatDatabaseHelperTest
        // also uses it.
        return ChatDatabaseHelper.getInstance(activity).loadGroupMessages(101, -1, 20);
    }

    private static Intent received(long groupId, String msgKey, String text) {
        ChatMessage message = new ChatMessage();
        message.groupId = groupId;
        message.msgKey = msgKey;
        message.content = text;
        message.senderIdentity = "G20002";
        message.userId = 20002;
        // sendTime is in seconds, not milliseconds.
        message.sendTime = System.currentTimeMillis() / 1000;
        return new Intent(GroupChatService.ACTION_GROUP_MSG_RECEIVED).putExtra(GroupChatService.MSG_KEY, message);
    }
}
