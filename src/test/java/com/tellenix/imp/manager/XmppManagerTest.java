/*
 * Robolectric tests that drive XmppManager as user 20001 against servers started through
 * StandInApi, while user 20002 sits on a separate plain XMPPConnection (peer) to show what another
 * client actually receives. setUp logs both accounts in through the API to get their session ids,
 * then sets up XmppConfig for 20001 with its session id as the XMPP password and the app token as
 * resource. tearDown disconnects both connections. Results leave listener callbacks through
 * one-slot blocking queues, and each wait is capped at 5 seconds.
 */
package com.tellenix.imp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceiveMessageListener;
import com.tellenix.imp.listener.TempReceivePacketListener;
import com.tellenix.imp.listener.TempSendMessageListener;
import com.tellenix.imp.model.ChatState;
import com.tellenix.imp.model.IQResponse.CheckIsBindToServeResponseIQ;
import com.tellenix.imp.model.IQResponse.FindServeResponseIQ;
import com.tellenix.imp.model.IQResponse.QueryInWorkingTimeResponseIQ;
import com.tellenix.imp.model.IQResponse.StatusResponseIQ;
import com.tellenix.imp.model.PacketExtension.ChatStateExtension;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.chat.state.ChatSessionStore;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's XMPP layer as guide_li (20001) on the stand-in servers, guide_wang (20002) on a plain connection. */
@RunWith(RobolectricTestRunner.class)
public class XmppManagerTest {

    private String domain;
    private String liSession;
    private String wangSession;
    private XmppManager manager;
    private XMPPConnection peer;

    @Before
    public void setUp() throws Exception {
        domain = StandInApi.start().chatDomain();
        assertTrue(StandInApi.login("guide_wang", "Tour2016"));
        wangSession = ChatSessionStore.getSessionId();
        // The session id is reset between the two API logins, so the second login starts without
        // the first account's session and the store then holds 20001's own id.
        AppConfig.setSessionId(AppConfig.SESSION_NONE);
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        liSession = ChatSessionStore.getSessionId();
        StandInApi.xmpp();
        AppConfigLib.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-20001");
        XmppConfig.setUserName("20001");
        // The XMPP password is the chat session id from the API login, not the account password.
        XmppConfig.setPassword(liSession);
        XmppConfig.setResource(AppConfigLib.getToken());
        manager = XmppManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        manager.disconnect();
        if (peer != null) {
            peer.disconnect();
        }
    }

    private void logIn() {
        // Both connect and logIn must succeed before a test sends anything; the user name and
        // password are read back from XmppConfig.
        assertTrue(manager.connect());
        assertTrue(manager.logIn(XmppConfig.getUserName(), XmppConfig.getPassword()));
    }

    /** guide_wang on a plain connection, collecting the messages it receives. */
    private PacketCollector peerMessages() throws Exception {
        peer = StandInApi.xmppPeer("20002", wangSession);
        // The collector queues every Message the peer receives from here on, so later sends are
        // read with nextResult.
        return peer.createPacketCollector(new PacketTypeFilter(Message.class));
    }

    @Test
    public void logInTakesTheSessionIdAndRefusesAnother() {
        assertTrue(manager.connect());
        // Logging in as 20001 with the other account's session id must fail and leave XMPP
        // unavailable; the connection is dropped so the real login below starts from a fresh
        // connect.
        assertFalse(manager.logIn("20001", wangSession));
        assertFalse(manager.isXmppAvailable());
        manager.disconnect();

        logIn();
        assertTrue(manager.isXmppAvailable());
        // After a good login, the full JID the connection reports must match XmppConfig's self JID
        // with resource.
        assertEquals(XmppConfig.getSelfJIDWithResource(), manager.getConnection().getUser());
    }

    @Test
    public void sendFailureReachesTheListenerWithItsError() throws Exception {
        BlockingQueue<String> errors = new ArrayBlockingQueue<>(1);
        // Sent without connect or logIn, so the send fails; the listener must still receive its
        // key, isFailed true and the error code asserted below.
        manager.sendPrivateChatMessage("20002@" + domain, "hello", new TempSendMessageListener(manager.getConnection(), "key1") {
            @Override
            protected void onProcessMessage(Packet packet, String msgKey, boolean isFailed, String errorInfo) {
                errors.add(msgKey + " " + isFailed + " " + packet.getError().getCode());
            }
        });
        assertEquals("key1 true -1", errors.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void groupMessageIsEchoedToTheSenderAndReachesTheOtherMember() throws Exception {
        logIn();
        PacketCollector peerInbox = peerMessages();
        Presence join = new Presence(Presence.Type.available);
        // The peer joins group 101 first, under the nickname peer. Waiting for a reply with the
        // same packet id confirms the join before 20001 joins.
        join.setTo("101@chatgroup." + domain + "/peer");
        PacketCollector peerJoined = peer.createPacketCollector(new PacketIDFilter(join.getPacketID()));
        peer.sendPacket(join);
        assertEquals(Presence.Type.available, ((Presence) peerJoined.nextResult(5000)).getType());
        BlockingQueue<String> joined = new ArrayBlockingQueue<>(1);
        // The manager's join is answered with a Message; a normal-type reply with no error counts
        // as joined.
        manager.sendPresenceToJoinGroup(101, new TempReceivePacketListener(manager.getConnection()) {
            @Override
            protected void onProcessPacket(Packet packet) {
                joined.add(((Message) packet).getType() + " " + packet.getError());
            }
        });
        assertEquals("normal null", joined.poll(5, TimeUnit.SECONDS));

        BlockingQueue<Packet> echoes = new ArrayBlockingQueue<>(1);
        BlockingQueue<Boolean> sent = new ArrayBlockingQueue<>(1);
        // The body holds a serviceType of 0 and JSON content with the session id, group id, msgKey
        // and text; key2 ties both listeners to this message.
        manager.sendGroupChatMessage(101, "<serviceType><![CDATA[0]]></serviceType><content><![CDATA["
                        + "{\"sessionID\":\"" + liSession + "\",\"groupId\":101,\"msgKey\":\"key2\",\"content\":\"hi\"}]]></content>",
                new TempReceiveMessageListener(manager.getConnection(), "key2") {
                    @Override
                    protected void onProcessMessage(Packet packet, String msgKey) {
                        echoes.add(packet);
                    }
                }, new TempSendMessageListener(manager.getConnection(), "key2") {
                    @Override
                    protected void onProcessMessage(Packet packet, String msgKey, boolean isFailed, String errorInfo) {
                        sent.add(isFailed);
                    }
                });
        // The send listener must report isFailed false, and the server's echo to the sender must
        // reach the receive listener for key2.
        assertEquals(false, sent.poll(5, TimeUnit.SECONDS));
        Message echo = (Message) echoes.poll(5, TimeUnit.SECONDS);
        assertEquals(Message.Type.groupchat, echo.getType());
        // the members' form of the message: its content kept, the sender's session id left out
        assertTrue(echo.getBody(), echo.getBody().contains("\"c\":\"hi\"") && !echo.getBody().contains(liSession));
        Message received = (Message) peerInbox.nextResult(5000);
        assertEquals(echo.getPacketID(), received.getPacketID());
        // The other member gets the same packet id and body, sent from the group's room JID with
        // 20001 as the nickname.
        assertEquals("101@chatgroup." + domain + "/20001", received.getFrom());
        assertEquals(echo.getBody(), received.getBody());
    }

    @Test
    public void privateMessageAndChatStateReachTheOtherUser() throws Exception {
        logIn();
        PacketCollector peerInbox = peerMessages();
        // A null send listener is passed here; the peer must get a chat message from 20001's full
        // JID with the body unchanged.
        manager.sendPrivateChatMessage("20002@" + domain, "<content>hello</content>", null);
        Message message = (Message) peerInbox.nextResult(5000);
        assertEquals(Message.Type.chat, message.getType());
        assertEquals(XmppConfig.getSelfJIDWithResource(), message.getFrom());
        assertEquals("<content>hello</content>", message.getBody());

        manager.sendChatState("20002@" + domain, ChatState.composing);
        Message state = (Message) peerInbox.nextResult(5000);
        // A chat state arrives as a message with no body, carrying a composing element in the
        // chat-states namespace that is parsed into ChatStateExtension.
        assertNull(state.getBody());
        assertTrue(state.getExtension("composing", XmppConstant.EXTENSION_NS_CHAT_STATES) instanceof ChatStateExtension);
    }

    @Test
    public void joiningAGroupThatDoesNotExistTakesTheErrorPath() throws Exception {
        logIn();
        BlockingQueue<Integer> errors = new ArrayBlockingQueue<>(1);
        manager.sendPresenceToJoinGroup(999, new TempReceivePacketListener(manager.getConnection()) {
            @Override
            protected void onProcessPacket(Packet packet) {
                // Only an error-type reply records its code; any other type records 0, so a
                // successful join of group 999 fails the assertion.
                errors.add(Message.Type.error == ((Message) packet).getType() ? packet.getError().getCode() : 0);
            }
        });
        assertEquals(Integer.valueOf(404), errors.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Builds an IQ whose child is an empty query element in the given namespace; the type goes to
     * sendIQSync separately, and each answer is cast to the response class for that namespace.
     */
    private static IQ query(final String namespace) {
        return new IQ() {
            @Override
            public String getChildElementXML() {
                return "<query xmlns=\"" + namespace + "\"/>";
            }
        };
    }

    @Test
    public void customerServiceAnswersAreParsedByTheirProviders() throws Exception {
        logIn();
        // The peer connects as user 30001 so there is an agent online for the find request below.
        peer = StandInApi.xmppPeer("30001", "agent");

        QueryInWorkingTimeResponseIQ time = (QueryInWorkingTimeResponseIQ) manager.sendIQSync(
                query(XmppConstant.IQ_NS_IS_IN_WORKING_TIME), IQ.Type.GET);
        assertTrue(time.isInWorkingTime);
        CheckIsBindToServeResponseIQ bound = (CheckIsBindToServeResponseIQ) manager.sendIQSync(
                query(XmppConstant.IQ_NS_IS_SERVE_ONLINE), IQ.Type.SET);
        assertFalse(bound.isBind);

        // Once the find returns 30001, the same bound query, asked again, must report true with
        // that agent's JID, where before it reported false.
        FindServeResponseIQ found = (FindServeResponseIQ) manager.sendIQSync(
                query(XmppConstant.IQ_NS_FIND_SERVE), IQ.Type.SET);
        assertEquals(1, found.returnStatus);
        assertEquals("30001@" + domain, found.jid);
        bound = (CheckIsBindToServeResponseIQ) manager.sendIQSync(query(XmppConstant.IQ_NS_IS_SERVE_ONLINE), IQ.Type.SET);
        assertTrue(bound.isBind);
        assertEquals("30001@" + domain, bound.jid);

        StatusResponseIQ cancelled = (StatusResponseIQ) manager.sendIQSync(query(XmppConstant.IQ_NS_CANCEL_SERVE), IQ.Type.SET);
        assertTrue(cancelled.returnStatus);
        // Exit is asked after the cancel, and the test expects it to report a false status.
        StatusResponseIQ exited = (StatusResponseIQ) manager.sendIQSync(query(XmppConstant.IQ_NS_EXIT_SERVE), IQ.Type.SET);
        assertFalse(exited.returnStatus);
    }
}
