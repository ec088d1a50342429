/*
 * Drives ConsultChattingActivity under Robolectric against the loopback API and XMPP servers that
 * ChatStandIns starts, with the app's own XMPP connection logged in before the screen opens. Each
 * test restarts the servers and builds the screen through open(), so both begin on the same
 * consult entrance. The first test follows a text from the topic grid through the send button to
 * the agent's peer connection, then back into a reopened screen. The second seeds the phone's
 * database and checks that a reopened screen still lists that text when the server history holds
 * only an unlisted message type.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.widget.EditText;

import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.util.SmackUtil;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * guide_li's consult, opened with no agent, over the stand-in servers: a topic picked, the first
 * text allocates an agent (30001, on its own XMPP connection), which gets it and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultChattingActivityTest {

    @Test
    public void firstTextAfterATopicAllocatesAnAgentThatGetsItAndAnswers() throws Exception {
        // start() has to come first: it closes the previous test's peer connections and logs in
        // again, so the session id that connectApp uses as the XMPP password belongs to this run.
        ChatStandIns.start();
        ChatStandIns.connectApp();
        XMPPConnection agent = ChatStandIns.peer("30001", "agent");
        // The collector only gathers messages from the moment it is created, so it is made before
        // the screen opens and before anything is sent.
        PacketCollector inbox = ChatStandIns.inbox(agent);
        ConsultChattingActivity activity = open();

        // no agent yet: the topics are offered, and the input waits for one
        int topics = ChatStandIns.awaitSpecial(activity, 3, 0);
        // awaitSpecial polls from index 0 until the grid of topics is in activity.messages and
        // returns its index there; tap then adds the list's header count to reach the row.
        assertFalse(activity.mInput.isEnabled());
        // Item 1 of the grid is picked by its adapter position; performItemClick is given a
        // freshly built item view, so the grid's listener runs without any layout pass.
        ChatStandIns.tap(activity, topics, R.id.gv_content, 1);    // Payment
        assertTrue(activity.mInput.isEnabled());

        ((EditText) activity.findViewById(R.id.input_text)).setText("Can I change the date?");
        activity.findViewById(R.id.send_button).performClick();
        // nextBody skips bodiless chat-state packets and returns null after 5 seconds, which would
        // make the next line throw a NullPointerException instead of failing an assertion.
        Message got = ChatStandIns.nextBody(inbox);
        // startsWith, because the full sender JID carries the resource that connectApp sets to the
        // app token.
        assertTrue(got.getFrom(), got.getFrom().startsWith(ChatStandIns.jid("20001")));
        // a consult body (service type 3) naming the session and the text
        assertEquals(got.getBody(), 3, SmackUtil.getServiceTypeFromMessageBody(got.getBody()));
        assertTrue(got.getBody(), got.getBody().contains(activity.mServiceSessionId));
        assertTrue(got.getBody(), got.getBody().contains("Can I change the date?"));
        // The last entry is the text just sent; its status is read only after the agent has
        // received the message.
        ChatMessageWrapper shown = activity.messages.get(activity.messages.size() - 1);
        assertEquals("Can I change the date?", shown.msg.content);
        assertEquals(2, shown.sendStatus);

        // the agent's answer over XMPP is in the session's history: the consult opened again lists it
        ConsultChatMessage answer = new ConsultChatMessage();
        answer.serviceSessionId = activity.mServiceSessionId;
        answer.sourceFrom = 1;
        answer.userId = 30001;
        answer.msgKey = "agent-1";
        answer.clientSendTime = System.currentTimeMillis();
        answer.content = "Yes, up to three days before the start";
        answer.senderNickName = "Service Lily";
        // The agent sends to the app's bare JID with service type 3, carrying the JSON-encoded
        // ConsultChatMessage as the body.
        agent.sendPacket(StandInApi.chatMessage(ChatStandIns.jid("20001"), Message.Type.chat, 3, JsonUtils.encode(answer)));
        // A second instance is opened rather than reading the first, and the check polls because
        // that instance fills its list in the background.
        ConsultChattingActivity again = open();
        await(() -> {
            // Iterating over an array copy keeps the check from throwing
            // ConcurrentModificationException if the screen adds entries while it runs.
            for (ChatMessageWrapper m : again.messages.toArray(new ChatMessageWrapper[0])) {
                // selfSend false keeps an entry the app shows as its own from counting as the
                // agent's answer.
                if (answer.content.equals(m.msg.content) && !m.selfSend) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aHistoryOfOnlyUnlistedTypesStillShowsWhatThePhoneKeeps() throws Exception {
        ChatStandIns.start();
        ChatStandIns.connectApp();
        ConsultChattingActivity activity = open();
        // The service session id arrives only after the screen has opened, and both messages below
        // need it.
        await(() -> activity.mServiceSessionId != null);
        ConsultHistoryMessage kept = new ConsultHistoryMessage();
        kept.serviceSessionId = activity.mServiceSessionId;
        kept.userId = 20001;
        kept.msgKey = "li-1";
        // One minute earlier than the unlisted message, so the phone-kept text is the older of the
        // two.
        kept.clientSendTime = System.currentTimeMillis() - 60000;
        kept.content = "Is breakfast included?";
        // Written straight into the local database; nothing about this message goes to the server.
        ChatDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).saveConsultHistoryMessages(
                Collections.singletonList(kept));

        // the session's history on the server is one message of a type this screen does not list
        ConsultChatMessage unlisted = new ConsultChatMessage();
        unlisted.serviceSessionId = activity.mServiceSessionId;
        unlisted.userId = 20001;
        unlisted.msgKey = "li-2";
        unlisted.msgType = 9;
        unlisted.clientSendTime = System.currentTimeMillis();
        unlisted.content = "{}";
        // The app's own connection sends it, so it goes out as user 20001 and not as a peer.
        XMPPConnection li = XmppManager.getInstance().getConnection();
        // Addressed to the session's JID on the "service." subdomain of the chat domain, with
        // service type 3, as the agent's message is above.
        li.sendPacket(StandInApi.chatMessage(activity.mServiceSessionId + "@service." + ChatStandIns.api.chatDomain(),
                Message.Type.chat, 3, JsonUtils.encode(unlisted)));
        // the server answers in order: once the roster comes back, it has kept the message
        RosterPacket roster = new RosterPacket();
        // The collector filters on the roster request's packet id and is created before sending,
        // so the reply cannot slip past it.
        PacketCollector answer = li.createPacketCollector(new PacketIDFilter(roster.getPacketID()));
        li.sendPacket(roster);
        // A null result would mean no reply within 5 seconds.
        assertNotNull(answer.nextResult(5000));
        // cancel detaches the collector from the connection so it stops queueing packets.
        answer.cancel();

        // opened again, it lists the text kept on the phone
        ConsultChattingActivity again = open();
        await(() -> {
            for (ChatMessageWrapper m : again.messages.toArray(new ChatMessageWrapper[0])) {
                if (kept.content.equals(m.msg.content)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * setup() takes the activity through create, start and resume, so whatever loading it begins
     * on open has started by the time it returns.
     */
    private static ConsultChattingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultChattingActivity.class);
        intent.putExtra("consult_entrance_type", "0");
        return Robolectric.buildActivity(ConsultChattingActivity.class, intent).setup().get();
    }
}
