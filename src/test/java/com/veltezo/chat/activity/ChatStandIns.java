package com.veltezo.chat.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.chat.download.MediaMessageUploadListener;
import com.veltezo.chat.download.MediaMessageUploadTask;
import com.veltezo.chat.model.ConsultSpecialFromMsgInfo;
import com.veltezo.chat.model.MediaMessageUploadInputInfo;
import com.veltezo.chat.model.MediaMessageUploadResponseData;
import com.veltezo.chat.state.ChatSessionStore;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;
import standin.xmpp.XmppServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertTrue;

/**
 * For the chat screen tests: the stand-in API and XMPP servers on loopback, guide_wang's session
 * kept for a peer, guide_li (G20001) logged in as the app's user, and the app's XMPP connection
 * logged in with guide_li's session. Agents (30001...) log in to XMPP with the password "agent".
 */
final class ChatStandIns {
    static ApiServer api;
    static XmppServer xmpp;
    static String wangSession;
    /** The peers' connections, closed at the next start. */
    private static final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

    static void start() throws Exception {
        for (XMPPConnection peer : peers) {
            peer.disconnect();
        }
        peers.clear();
        api = StandInApi.start();
        assertTrue(StandInApi.login("guide_wang", "Tour2016"));
        wangSession = ChatSessionStore.getSessionId();
        AppConfig.setSessionId(AppConfig.SESSION_NONE);
        StandInApi.chatLogin();
        xmpp = StandInApi.xmpp();
    }

    /** The app's own XMPP login, as the chat service makes it. */
    static void connectApp() {
        XmppConfig.setUserName("20001");
        XmppConfig.setPassword(ChatSessionStore.getSessionId());
        XmppConfig.setResource(AppConfigLib.getToken());
        XmppManager manager = XmppManager.getInstance();
        assertTrue(manager.connect());
        assertTrue(manager.logIn(XmppConfig.getUserName(), XmppConfig.getPassword()));
    }

    static String jid(String userId) {
        return userId + "@" + api.chatDomain();
    }

    /** Another user on a plain connection, closed at the next start. */
    static XMPPConnection peer(String userId, String password) throws Exception {
        XMPPConnection peer = StandInApi.xmppPeer(userId, password);
        peers.add(peer);
        return peer;
    }

    /** The messages a connection gets from now on. */
    static PacketCollector inbox(XMPPConnection connection) {
        return connection.createPacketCollector(new PacketTypeFilter(Message.class));
    }

    /** The connection's user joins a group, with the presence XmppManager sends for the app. */
    static void join(XMPPConnection connection, String groupId) throws Exception {
        Presence join = new Presence(Presence.Type.available);
        join.setTo(groupId + "@" + XmppConstant.SERVICE_GROUP + "/peer");
        connection.sendPacket(join);
        await(() -> xmpp.joined(groupId).contains(connection.getUser()));
    }

    /**
     * guide_wang posts a picture (media type 1) or voice (2, seconds long) to group 101 as his app
     * does: the upload task under his session.
     */
    static void wangPosts(File file, int mediaType, int seconds) throws Exception {
        String mine = AppConfig.getSessionId();
        AppConfig.setSessionId(wangSession);
        List<Object> done = new ArrayList<Object>();
        MediaMessageUploadTask upload = new MediaMessageUploadTask();
        upload.setUploadMediaFileListener(new MediaMessageUploadListener() {
            public void onProgress(Integer... value) {
            }

            public void onSuccess(int type, MediaMessageUploadResponseData data) {
                done.add(data);
            }

            public void onFail(int type) {
                done.add("failed");
            }
        });
        MediaMessageUploadInputInfo input = new MediaMessageUploadInputInfo();
        input.path = file.getPath();
        input.mediaType = mediaType;
        input.groupId = "101";
        input.msgKey = file.getName();
        input.time = seconds;
        upload.execute(input);
        await(() -> !done.isEmpty());
        AppConfig.setSessionId(mine);
        assertTrue(done.get(0) instanceof MediaMessageUploadResponseData);
    }

    /** The next message with a body, skipping chat states; null after 5 s. */
    static Message nextBody(PacketCollector inbox) {
        Message m;
        do {
            m = (Message) inbox.nextResult(5000);
        } while (m != null && m.getBody() == null);
        return m;
    }

    /** Index of the first special message of this type (3: a grid of topics) at or after from, once shown. */
    static int awaitSpecial(BaseChattingActivity chat, int type, int from) throws Exception {
        int[] at = {-1};
        await(() -> {
            for (int i = from; i < chat.messages.size(); i++) {
                Object extra = chat.messages.get(i).extra;
                if (extra instanceof ConsultSpecialFromMsgInfo && ((ConsultSpecialFromMsgInfo) extra).type == type) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    /** Taps an item of the list or grid (by id) inside the message row at index. */
    static void tap(BaseChattingActivity chat, int index, int listId, int item) {
        AdapterView<?> items = (AdapterView<?>) row(chat, index).findViewById(listId);
        items.performItemClick(items.getAdapter().getView(item, null, (ViewGroup) items), item, item);
    }

    static View row(BaseChattingActivity chat, int index) {
        ListView list = chat.mPullRefreshListView;
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }
}
