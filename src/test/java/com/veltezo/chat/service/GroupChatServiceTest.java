package com.veltezo.chat.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceiveMessageListener;
import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ErrorInfo;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.model.xmpp.XmppSendGroupMessageRequest;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;
import standin.xmpp.XmppServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat service started as the app starts it, against the stand-in API and XMPP servers, with
 * guide_li (20001, G20001) logged in; guide_wang (20002) and the agent 30001 on their own
 * connections.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatServiceTest {
    private XmppServer xmpp;
    private ApiServer api;
    private Application app;
    private ServiceController<GroupChatService> service;
    private String wangSession;
    private final List<String> broadcasts = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-li");
        api = StandInApi.start();
        xmpp = StandInApi.xmpp();
        XmppManager.getInstance().disconnect();
        ChatSessionStore.setUserId(0);
        assertTrue(StandInApi.login("guide_wang", "Tour2016"));
        wangSession = ChatSessionStore.getSessionId();
        AppConfig.setSessionId(AppConfig.SESSION_NONE);
        assertTrue(StandInApi.login("guide_li", "Guide2016"));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter(GroupChatService.ACTION_GROUP_MSG_RECEIVED, GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED,
                GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED, "login_success"));

        // the chat screens start XMPP through ChatUtil; the service asks for the identity, logs in
        // with it and joins the groups the group list names
        ChatUtil.startXmpp(app);
        service = Robolectric.buildService(GroupChatService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        String me = "20001@" + api.chatDomain() + "/device-li";
        await(() -> broadcasts.contains("login_success") && xmpp.joined("101").contains(me)
                && xmpp.joined("301").contains(me));
        assertEquals(20001, ChatSessionStore.getUserId());
        assertEquals("G20001", ChatSessionStore.getIdentity());
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void groupAndPrivateMessagesOfAnotherUserAreStoredAndAnnounced() throws Exception {
        XMPPConnection wang = StandInApi.xmppPeer("20002", wangSession);
        Presence join = new Presence(Presence.Type.available);
        join.setTo("101@" + XmppConstant.SERVICE_GROUP + "/peer");
        wang.sendPacket(join);
        await(() -> xmpp.joined("101").size() == 2);
        XmppSendGroupMessageRequest group = new XmppSendGroupMessageRequest();
        group.sessionID = wangSession;
        group.userIdentity = "G20002";
        group.groupId = 101;
        group.groupType = 1;
        group.msgKey = "wang-1";
        group.content = "The boat leaves at ten";
        wang.sendPacket(StandInApi.chatMessage("101@" + XmppConstant.SERVICE_GROUP, Message.Type.groupchat, 0, JsonUtils.encode(group)));
        PrivateChatMessage chat = new PrivateChatMessage();
        chat.userId = 20002;
        chat.msgKey = "wang-2";
        chat.clientSendTime = System.currentTimeMillis();
        chat.content = "Are you at the hotel?";
        wang.sendPacket(StandInApi.chatMessage("20001@" + api.chatDomain(), Message.Type.chat, 2, JsonUtils.encode(chat)));

        await(() -> broadcasts.contains(GroupChatService.ACTION_GROUP_MSG_RECEIVED)
                && broadcasts.contains(GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED));
        ChatDatabaseHelper db = ChatDatabaseHelper.getInstance(app);
        List<ChatMessageWrapper> inGroup = db.loadGroupMessages(101, -1, 20);
        ChatMessageWrapper got = inGroup.get(inGroup.size() - 1);
        assertEquals("The boat leaves at ten", got.msg.content);
        assertEquals("G20002", got.msg.senderIdentity);
        List<ChatMessageWrapper> privately = db.loadLatestPrivateMessages("20002@" + api.chatDomain(), null, null, -1, 20);
        assertEquals("Are you at the hotel?", privately.get(0).msg.content);
        assertEquals(4, privately.get(0).sendStatus);
        wang.disconnect();
    }

    @Test
    public void serviceStartedAgainOnTheLiveConnectionReceivesPrivateMessages() throws Exception {
        // the service ends while the app's connection stays up, and is made again by the app's
        // next start of it (startXmpp sends none while the connection is up)
        service.destroy();
        service = Robolectric.buildService(GroupChatService.class).create();
        XMPPConnection wang = StandInApi.xmppPeer("20002", wangSession);
        PrivateChatMessage chat = new PrivateChatMessage();
        chat.userId = 20002;
        chat.msgKey = "wang-3";
        chat.clientSendTime = System.currentTimeMillis();
        chat.content = "Still there?";
        wang.sendPacket(StandInApi.chatMessage("20001@" + api.chatDomain(), Message.Type.chat, 2, JsonUtils.encode(chat)));

        await(() -> broadcasts.contains(GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED));
        List<ChatMessageWrapper> privately = ChatDatabaseHelper.getInstance(app)
                .loadLatestPrivateMessages("20002@" + api.chatDomain(), null, null, -1, 20);
        assertEquals("Still there?", privately.get(0).msg.content);
        wang.disconnect();
    }

    @Test
    public void consultMessageOfAnAgentIsStoredInItsServiceSession() throws Exception {
        XMPPConnection agent = StandInApi.xmppPeer("30001", "agent");
        ConsultChatMessage consult = new ConsultChatMessage();
        consult.serviceSessionId = "cs-service-test";
        consult.sourceFrom = 1;
        consult.userId = 30001;
        consult.msgKey = "agent-1";
        consult.clientSendTime = System.currentTimeMillis();
        consult.content = "Hello, Service Lily here. How can I help?";
        consult.senderNickName = "Service Lily";
        // the body as the app parses it: escaped once, by the XMPP layer
        agent.sendPacket(StandInApi.chatMessage("20001@" + api.chatDomain(), Message.Type.chat, 3, JsonUtils.encode(consult)));

        await(() -> broadcasts.contains(GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED));
        List<ChatMessageWrapper> stored = ChatDatabaseHelper.getInstance(app)
                .loadLatestConsultMessages("cs-service-test", 3, -1, 20);
        assertEquals(1, stored.size());
        assertEquals("Hello, Service Lily here. How can I help?", stored.get(0).msg.content);
        assertEquals(4, stored.get(0).sendStatus);
        agent.disconnect();
    }

    @Test
    public void errorStanzaIsRecordedWithoutNetworkAndPostedWithTheRecordedOnes() throws Exception {
        // 201 is not one of guide_li's groups: the server answers the message with an error stanza
        List<Packet> answers = new ArrayList<Packet>();
        XmppManager manager = XmppManager.getInstance();
        manager.sendGroupChatMessage(201, "<serviceType><![CDATA[0]]></serviceType><content><![CDATA[{}]]></content>",
                new TempReceiveMessageListener(manager.getConnection(), "li-1") {
                    @Override
                    protected void onProcessMessage(Packet packet, String msgKey) {
                        answers.add(packet);
                    }
                }, null);
        await(() -> !answers.isEmpty());
        Message error = (Message) answers.get(0);
        assertEquals(Message.Type.error, error.getType());

        // reported as the group chat screen reports it, with no network: kept in t_error
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ChatUtil.reportError(app, 4, error.toXML(), 0, 0, "To the wrong group");
        List<ErrorInfo> recorded = ChatDatabaseHelper.getInstance(app).loadAllErrorInfo();
        assertEquals(1, recorded.size());
        assertTrue(recorded.get(0).errorMsg, recorded.get(0).errorMsg.contains("code=\"406\""));
        assertEquals(20001, recorded.get(0).userId);

        // once the chat home opens, the service posts what was recorded and forgets it
        ChatUtil.reportAllRecordedError(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> posted("To the wrong group"));
        // forgotten on the service's thread once posted
        await(() -> ChatDatabaseHelper.getInstance(app).loadAllErrorInfo().isEmpty());
    }

    private boolean posted(String content) {
        for (String upload : api.uploads()) {
            if (upload.startsWith("chat errors") && upload.contains(content)) {
                return true;
            }
        }
        return false;
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }
}
