package com.veltezo.chat.activity;

import android.content.Intent;
import android.widget.EditText;

import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.service.GroupChatService;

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

/** The group chat screen of group 101 against the stand-in servers (no XMPP: messages go over HTTP). */
@RunWith(RobolectricTestRunner.class)
public class GroupChattingActivityTest {

    private NormalGroupChattingActivity activity;

    @Before
    public void setUp() throws Exception {
        ChatStandIns.start();
        activity = open();
        await(() -> activity.messages.size() == 2);
    }

    @Test
    public void historyShownOldestFirstAndATextSentToTheGroup() throws Exception {
        assertEquals("Meet in the hotel lobby at eight", activity.messages.get(0).msg.content);
        assertTrue(activity.messages.get(1).selfSend);

        ((EditText) activity.findViewById(R.id.input_text)).setText("The bus leaves at nine");
        activity.findViewById(R.id.send_button).performClick();
        ChatMessageWrapper sent = activity.messages.get(2);
        assertEquals("The bus leaves at nine", sent.msg.content);
        assertEquals("", activity.mInput.getText().toString());
        await(() -> sent.sendStatus == 2);

        // the group opened again shows it once, with the id the server gave it
        NormalGroupChattingActivity again = open();
        await(() -> again.messages.size() >= 3);
        assertEquals(3, again.messages.size());
        assertEquals("The bus leaves at nine", again.messages.get(2).msg.content);
        assertTrue(again.messages.get(2).msg.messageId > 0);
    }

    @Test
    public void receivedMessageShownOnlyInItsGroup() throws Exception {
        activity.sendBroadcast(received(102, "k-other", "Other group"));
        activity.sendBroadcast(received(101, "k-mine", "See you at the lake"));
        await(() -> activity.messages.size() == 3);
        assertEquals("See you at the lake", activity.messages.get(2).msg.content);
        assertEquals(3, activity.messages.size());
    }

    @Test
    public void menuDeleteRemovesTheMessageFromScreenAndStore() throws Exception {
        activity.mActionListener.onDelete(0);
        assertEquals(1, activity.messages.size());
        assertEquals("Noted, see you there", activity.messages.get(0).msg.content);
        await(() -> stored().size() == 1);
    }

    private static NormalGroupChattingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalGroupChattingActivity.class);
        intent.putExtra("group_id", "101");
        intent.putExtra("group_name", "Lake tour June 1");
        return Robolectric.buildActivity(NormalGroupChattingActivity.class, intent).setup().get();
    }

    private List<ChatMessageWrapper> stored() {
        return ChatDatabaseHelper.getInstance(activity).loadGroupMessages(101, -1, 20);
    }

    private static Intent received(long groupId, String msgKey, String text) {
        ChatMessage message = new ChatMessage();
        message.groupId = groupId;
        message.msgKey = msgKey;
        message.content = text;
        message.senderIdentity = "G20002";
        message.userId = 20002;
        message.sendTime = System.currentTimeMillis() / 1000;
        return new Intent(GroupChatService.ACTION_GROUP_MSG_RECEIVED).putExtra(GroupChatService.MSG_KEY, message);
    }
}
