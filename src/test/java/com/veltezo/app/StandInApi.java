package com.veltezo.app;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.tellenix.imp.constant.XmppConstant;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.model.entity.user.AuthOutput;
import com.veltezo.app.processor.SessionLoginProcessor;
import com.veltezo.app.processor.UserListener;
import com.veltezo.app.processor.UserProcessor;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.TestSettingUtil;
import com.veltezo.chat.state.ChatSessionStore;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import standin.api.ApiServer;
import standin.xmpp.XmppServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: the stand-in API server, started once per Robolectric sandbox and put back to its
 * seed at each start (so no test sees what another left), with the app's hosts pointed at it
 * (before ApiEndpoint builds its URLs) and no session stored yet; and the chat XMPP stand-in.
 */
public final class StandInApi {
    private static ApiServer server;

    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            server = new ApiServer().start();
        } else {
            server.reset();
        }
        String http = server.httpHost();
        TestSettingUtil.resetServerAddress(http, http, server.httpsHost(), server.httpsHost(), http, http, http,
                http, http, http);
        AppConfig.setSessionId(AppConfig.SESSION_NONE);
        return server;
    }

    /**
     * The chat XMPP stand-in of the API server, with the app's XmppConstant pointed at it: logins
     * are the API server's live sessions, and the agents' with the password "agent".
     */
    public static synchronized XmppServer xmpp() throws Exception {
        XmppServer xmpp = server.xmpp();
        XmppConstant.HOST = "127.0.0.1";
        XmppConstant.PORT = xmpp.port();
        XmppConstant.SERVICE = server.chatDomain();
        XmppConstant.SERVICE_GROUP = "chatgroup." + server.chatDomain();
        return xmpp;
    }

    /** Another user on a plain connection to the XMPP server that XmppConstant names. */
    public static XMPPConnection xmppPeer(String userId, String password) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration(XmppConstant.HOST, XmppConstant.PORT, XmppConstant.SERVICE);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        XMPPConnection peer = new XMPPConnection(config);
        peer.connect();
        peer.login(userId, password, "peer");
        return peer;
    }

    /** A chat message whose body is the service type and the content JSON, as the app's clients write it. */
    public static Message chatMessage(String to, Message.Type type, int serviceType, String json) {
        Message message = new Message(to, type);
        message.setBody("<serviceType><![CDATA[" + serviceType + "]]></serviceType><content><![CDATA[" + json
                + "]]></content>");
        return message;
    }

    /** Gives the device an Android id (the app's default device token), which Robolectric leaves unset. */
    public static void androidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5e1f0c2a9d3b7e41");
    }

    /** Begins a session with the server, as the launch does, and returns its id. */
    public static String beginSession() throws Exception {
        VeltezoApplication.getInstance().checkSession2();
        await(() -> !AppConfig.SESSION_NONE.equals(AppConfig.getSessionId()));
        return AppConfig.getSessionId();
    }

    /** Logs in through the app's login processor and keeps the login as the login screen does. */
    public static boolean login(String loginId, String password) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Boolean[] result = new Boolean[1];
        new SessionLoginProcessor(context, (ok, phone, name, error) -> {
            if (ok) {
                SharedPreferenceUtils.setIsLogin(context, true, phone, name);
            }
            result[0] = ok;
        }).login(loginId, password, "", false, "device-1");
        await(() -> result[0] != null);
        if (result[0]) {
            // then the guide's id, from the authentication
            final boolean[] authed = new boolean[1];
            authenticate(context, authOutput -> {
                AppConfig.setGuideId(authOutput == null || authOutput.guideId == null ? "" : authOutput.guideId);
                authed[0] = true;
            });
            await(() -> authed[0]);
        }
        return result[0];
    }

    /** Authenticates the kept login through the app's user processor; onAuth gets the answer, if one comes. */
    public static void authenticate(Context context, Consumer<AuthOutput> onAuth) {
        UserProcessor user = new UserProcessor(context);
        user.registerListener(new UserListener() {
            @Override
            public void onLogin(boolean loggedIn, String phoneNum, String realName) {
            }

            @Override
            public void onAuth(boolean isVerified, AuthOutput authOutput) {
                onAuth.accept(authOutput);
            }

            @Override
            public void logout(boolean isLogout) {
            }
        });
        user.authenticate();
    }

    /**
     * Logs guide_li in, and chat knows him (user 20001, identity G20001, nickname Ming) as once
     * its service has asked for them.
     */
    public static void chatLogin() throws Exception {
        assertTrue(login("guide_li", "Guide2016"));
        ChatSessionStore.setUserId(20001);
        GroupMemberInfo me = new GroupMemberInfo();
        me.identity = "G20001";
        me.nickName = "Ming";
        ChatSessionStore.setUserInfo(me);
    }

    /** Runs the main looper, its clock moving on as time passes, until done is true, for at most 15 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
