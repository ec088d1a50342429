/*
 * Owns the one XMPP connection the app uses and the calls that go over it. getConnection builds
 * the connection lazily: it registers the custom IQ and extension parsers and sets TLS, SASL
 * PLAIN, reconnection and initial presence. Every other method reaches the connection through
 * getConnection, so after disconnect any call builds a fresh, unconnected connection. Callers
 * connect, then log in. isXmppAvailable (connected and authenticated) gates the IQ senders, while
 * the message and presence senders attach listeners filtered by packet ID before sending and
 * report send failures through the sending listener.
 */
package com.tellenix.imp.manager;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceiveMessageListener;
import com.tellenix.imp.listener.TempSendMessageListener;
import com.tellenix.imp.model.CarbonIQ;
import com.tellenix.imp.model.ChatState;
import com.tellenix.imp.model.PacketExtension.ChatStateExtension;
import com.tellenix.imp.provider.ExtensionProvider.ServeDistributeExtensionProvider;
import com.tellenix.imp.provider.IQProvider.CancelServeProvider;
import com.tellenix.imp.provider.IQProvider.CheckIsBindToServeProvider;
import com.tellenix.imp.provider.IQProvider.ExitServeProvider;
import com.tellenix.imp.provider.IQProvider.FindServeProvider;
import com.tellenix.imp.provider.IQProvider.QueryInWorkingTimeProvider;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.log.LogUtils;

/**
 * XMPP connection manager.
 */
public class XmppManager {

    private static final String LOG_TAG = "SMACK-->XmppManager";

    /**
     * Null means the next getConnection call builds a new connection from the current constants;
     * disconnect resets it to null.
     */
    private XMPPConnection connection;

    private static XmppManager mManager;

    private XmppManager() {
        // singleton
    }

    /**
     * The first call creates the instance and every later call returns it, so connection state is
     * shared by all callers.
     */
    public static XmppManager getInstance() {
        if (null == mManager) {
            mManager = new XmppManager();
        }
        return mManager;
    }

    /**
     * Returns the existing connection, or configures a new one without opening it; connect() opens
     * the socket.
     */
    public XMPPConnection getConnection() {
        if (null == connection) {
            try {
                // Loading the class by name runs its static initialiser, which in Smack registers
                // automatic reconnection for connections created afterwards; a failure is only
                // logged and the connection is still built.
                Class.forName("org.jivesoftware.smack.ReconnectionManager");
            } catch (Exception e) {
                LogUtils.i(LOG_TAG, "Failed to load ReconnectionManager:{}", e);
            }
            // Create the configuration for this new connection
            Connection.DEBUG_ENABLED = AppConfigLib.isDebugMode();

            // Parsers are registered before the connection exists, so the first replies and
            // extensions already arrive as the custom types; registrations are keyed by element
            // name plus namespace, so a rebuild registers the same keys again.
            registerIQProviders();
            registerExtensionProviders();

            ConnectionConfiguration config = new ConnectionConfiguration(XmppConstant.HOST,
                    XmppConstant.PORT, XmppConstant.SERVICE);
            // With required, the connection fails instead of continuing unencrypted when the
            // server offers no TLS.
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

            // Enable SASL
            config.setSASLAuthenticationEnabled(true);
            // Index 0 puts PLAIN first in the order of SASL mechanisms Smack tries.
            SASLAuthentication.supportSASLMechanism("PLAIN", 0);

            // Enable Reconnect
            config.setReconnectionAllowed(true);

            // Init to send special presence.
            config.setSendPresence(true);

            connection = new XMPPConnection(config);
        }
        return connection;
    }

    /**
     * Connects to the server.
     *
     * @return True if the connection was successful
     */
    public boolean connect() {
        // Starts true, so a connection that is already connected and authenticated counts as
        // success without a new connect.
        boolean result = true;
        try {
            if (!isXmppAvailable()) {
                getConnection().connect();
                LogUtils.i(LOG_TAG, "Connected to " + XmppConstant.HOST);
            }
        } catch (XMPPException ex) {
            LogUtils.i(LOG_TAG, "Failed to connect to " + XmppConstant.HOST + ":{}", ex);
            result = false;
        } catch (IllegalStateException ex) {
            LogUtils.i(LOG_TAG, ex.toString());
            result = false;
        }
        return result;
    }

    /**
     * Disconnects the connection.
     */
    public void disconnect() {
        // Only a live connection is closed, but the field is cleared either way.
        if (null != connection && connection.isConnected()) {
            connection.disconnect();
        }
        connection = null;
    }

    /**
     * @return Returns true if the connection is established.
     */
    public boolean isConnected() {
        // Goes through getConnection, so after disconnect this builds a new, unconnected
        // connection and returns false.
        return getConnection().isConnected();
    }

    /**
     * @return Returns true if the login succeeded or the user is already logged in.
     */
    public boolean logIn(String userName, String password) {
        boolean result = true;
        try {
            // Logs in only when not already both connected and authenticated, using the resource
            // from XmppConfig.
            if (!isXmppAvailable()) {
                getConnection().login(userName, password, XmppConfig.getResource());
                LogUtils.i(LOG_TAG, "Login success: username is:{} ", userName);
            }
        } catch (XMPPException ex) {
            LogUtils.i(LOG_TAG, "Login failed: username is:{} ", userName);
            LogUtils.i(LOG_TAG, ex.toString());
            result = false;
        } catch (IllegalStateException ex) {
            LogUtils.i(LOG_TAG, ex.toString());
            result = false;
        }

        return result;
    }

    /**
     * @return Returns true if a user is authenticated.
     */
    public boolean isAuthenticated() {
        return getConnection().isAuthenticated();
    }

    /**
     * 发送私聊消息
     *
     * @param to   消息受众ID
     * @param body 消息体
     */
    public void sendPrivateChatMessage(String to, String body, TempSendMessageListener listener) {
        Message msgDto = new Message(to, Message.Type.chat);
        msgDto.setFrom(XmppConfig.getSelfJIDWithResource());
        msgDto.setBody(body);

        try {
            // The filter on this message's packet ID and the Message type makes the listener fire
            // only when this message is written out; it is added before sendPacket so that event
            // is not missed.
            if (null != listener) {
                getConnection().addPacketSendingListener(listener,
                        new AndFilter(new PacketIDFilter(msgDto.getPacketID()), new PacketTypeFilter(Message.class)));
            }
            getConnection().sendPacket(msgDto);
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, "sendPrivateChatMessage error :{}", e);
            // On a send exception the same message is marked with error code -1 and passed
            // straight to the listener, so the caller learns both outcomes through processPacket.
            msgDto.setError(new XMPPError(XmppConstant.ERROR_CODE_PACKET_SEND_EXCEPTION, e.toString()));
            if (null != listener) {
                listener.processPacket(msgDto);
            }
        }
        LogUtils.i(LOG_TAG, "Sending text " + body + " to " + to);
    }

    /**
     * 发送群聊消息
     *
     * @param groupId  消息受众ID(虚拟ID)，如123456789012
     * @param body     消息体
     * @param listener 服务器送达监听
     */
    public void sendGroupChatMessage(long groupId, String body, TempReceiveMessageListener listener,
                                     TempSendMessageListener sendingListener) {
        // Example: groupId 123456789012 gives 123456789012@ followed by SERVICE_GROUP.
        String to = groupId + "@" + XmppConstant.SERVICE_GROUP;
        Message msgDto = new Message(to, Message.Type.groupchat);
        msgDto.setFrom(XmppConfig.getSelfJIDWithResource());
        msgDto.setBody(body);

        try {
            // One filter serves both listeners: the receive listener catches an incoming Message
            // carrying this message's packet ID, and the sending listener catches this message
            // going out.
            AndFilter andFilter = new AndFilter(new PacketIDFilter(msgDto.getPacketID()), new PacketTypeFilter(Message.class));
            if (null != listener) {
                getConnection().addPacketListener(listener, andFilter);
            }

            if (null != sendingListener) {
                getConnection().addPacketSendingListener(sendingListener, andFilter);
            }

            getConnection().sendPacket(msgDto);
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, "sendGroupChatMessage error :{}", e);
            // Only the sending listener gets the failed message; the receive listener hears
            // nothing for a failed send.
            msgDto.setError(new XMPPError(XmppConstant.ERROR_CODE_PACKET_SEND_EXCEPTION, e.toString()));
            if (null != sendingListener) {
                sendingListener.processPacket(msgDto);
            }
        }

        LogUtils.i(LOG_TAG, "Sending text " + body + " to " + to);
    }

    /**
     * 发送消息正被输入的状态到指定的对方。
     *
     * @param to    消息受众ID
     * @param state 需要发送的状态
     * @see ChatState
     */
    public void sendChatState(String to, ChatState state) {
        Message msgDto = new Message(to, Message.Type.chat);
        msgDto.setFrom(XmppConfig.getSelfJIDWithResource());
        // No body is set, so the message carries only the chat-state extension.
        msgDto.addExtension(new ChatStateExtension(state));
        try {
            getConnection().sendPacket(msgDto);
        } catch (Exception e) {
            // Failures are only logged; the caller gets no result.
            LogUtils.i(LOG_TAG, "sendChatState error :{}", e);
        }
        LogUtils.i(LOG_TAG, "Sending ChatState " + state + " to " + to);
    }

    /**
     * 给对方ID发送群聊消息加入请求
     *
     * @param groupId 指定群聊ID，如123456789012
     */
    public void sendPresenceToJoinGroup(long groupId, PacketListener listener) {
        LogUtils.i(LOG_TAG, "send Presence to join group: {}", groupId);

        Presence presence = new Presence(Presence.Type.available);
        // In XMPP group chat the resource of the room address is the occupant nickname; here it is
        // the app token, e.g. 123456789012@SERVICE_GROUP/token.
        String to = groupId + "@" + XmppConstant.SERVICE_GROUP + "/" + AppConfigLib.getToken();
        presence.setTo(to);

        try {
            if (null != listener) {
                // The listener is filtered on the packet ID of this presence and the Presence
                // type.
                getConnection().addPacketListener(listener,
                        new AndFilter(new PacketIDFilter(presence.getPacketID()), new PacketTypeFilter(Presence.class)));
            }
            getConnection().sendPacket(presence);
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, "sendPresenceToJoinGroup error :{}", e);
        }
    }

    public void sendPresenceToQuitGroup(long groupId) {
        LogUtils.i(LOG_TAG, "send Presence to quit group: {}", groupId);

        Presence presence = new Presence(Presence.Type.unavailable);
        // The unavailable presence goes to the room address with XmppConfig's user name as its
        // resource.
        String to = groupId + "@" + XmppConstant.SERVICE_GROUP + "/" + XmppConfig.getUserName();
        presence.setTo(to);

        try {
            getConnection().sendPacket(presence);
        } catch (Exception e) {
            LogUtils.i(LOG_TAG, "sendPresenceToQuitGroup error :{}", e);
        }
    }

    /**
     * An incoming IQ whose child element is query is parsed by the provider registered for its
     * namespace, giving one custom IQ type per service call.
     */
    private void registerIQProviders() {
        ProviderManager pm = ProviderManager.getInstance();
        pm.addIQProvider(XmppConstant.IQ_ELEMENT_QUERY, XmppConstant.IQ_NS_IS_IN_WORKING_TIME, new QueryInWorkingTimeProvider());
        pm.addIQProvider(XmppConstant.IQ_ELEMENT_QUERY, XmppConstant.IQ_NS_IS_SERVE_ONLINE, new CheckIsBindToServeProvider());
        pm.addIQProvider(XmppConstant.IQ_ELEMENT_QUERY, XmppConstant.IQ_NS_FIND_SERVE, new FindServeProvider());
        pm.addIQProvider(XmppConstant.IQ_ELEMENT_QUERY, XmppConstant.IQ_NS_CANCEL_SERVE, new CancelServeProvider());
        pm.addIQProvider(XmppConstant.IQ_ELEMENT_QUERY, XmppConstant.IQ_NS_EXIT_SERVE, new ExitServeProvider());
    }

    /**
     * 注册拓展消息解析类
     */
    private void registerExtensionProviders() {
        ProviderManager pm = ProviderManager.getInstance();
        pm.addExtensionProvider(XmppConstant.EXTENSION_ELEMENT_X, XmppConstant.EXTENSION_NS_SERVE_DISTRIBUTE, new ServeDistributeExtensionProvider());
        // The same parser class is registered once for each chat-state element name because lookup
        // is by element name plus namespace, so each state needs its own entry.
        pm.addExtensionProvider(XmppConstant.EXTENSION_ELEMENT_ACTIVE, XmppConstant.EXTENSION_NS_CHAT_STATES, new ChatStateExtension.Provider());
        pm.addExtensionProvider(XmppConstant.EXTENSION_ELEMENT_INACTIVE, XmppConstant.EXTENSION_NS_CHAT_STATES, new ChatStateExtension.Provider());
        pm.addExtensionProvider(XmppConstant.EXTENSION_ELEMENT_COMPOSING, XmppConstant.EXTENSION_NS_CHAT_STATES, new ChatStateExtension.Provider());
        pm.addExtensionProvider(XmppConstant.EXTENSION_ELEMENT_PAUSED, XmppConstant.EXTENSION_NS_CHAT_STATES, new ChatStateExtension.Provider());
        pm.addExtensionProvider(XmppConstant.EXTENSION_ELEMENT_GONE, XmppConstant.EXTENSION_NS_CHAT_STATES, new ChatStateExtension.Provider());
    }

    /**
     * 同步发送IQ数据包
     *
     * @param packet 需要发送的IQ数据包
     * @param type   该IQ数据包的类型
     * @return 服务器返回信息，返回NULL即超时未返回
     * @see IQ.Type
     */
    public Packet sendIQSync(IQ packet, IQ.Type type) {
        // Stays null both when the connection is unavailable and when no reply arrives in time, so
        // callers cannot tell those cases apart from the result.
        Packet receivePacket = null;
        if (!XmppManager.getInstance().isXmppAvailable()) {
            LogUtils.i(LOG_TAG, "sendIQSync error : xmpp is not connected!");
            return receivePacket;
        }

        packet.setType(type);
        AndFilter filter = new AndFilter(new PacketIDFilter(packet.getPacketID()), new PacketTypeFilter(IQ.class));
        // The collector is created before the packet is sent so that a fast reply is queued, and
        // it is cancelled in finally so it stops collecting even if sending throws.
        PacketCollector collector = getConnection().createPacketCollector(filter);
        try {
            getConnection().sendPacket(packet);
            // Blocks for at most Smack's configured reply timeout; any IQ with the same packet ID
            // is returned, including one of type error.
            receivePacket = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            collector.cancel();
        }

        if (null != receivePacket) {
            LogUtils.i(LOG_TAG, "collect IQ packet:{}", receivePacket.toXML());
        }

        return receivePacket;
    }

    /**
     * 异步发送IQ数据包
     *
     * @param packet   需要发送的IQ数据包
     * @param type     该IQ数据包的类型
     * @param listener 处理服务器返回监听
     * @see IQ.Type
     * @see PacketListener
     */
    public boolean sendIQAsync(IQ packet, IQ.Type type, PacketListener listener) {
        boolean sended = false;
        // Returns false without sending when not connected and authenticated; otherwise true once
        // sendPacket returns, which says nothing about whether a reply came.
        if (!XmppManager.getInstance().isXmppAvailable()) {
            LogUtils.i(LOG_TAG, "sendIQAsync error : xmpp is not connected!");
            return sended;
        }

        packet.setType(type);
        // Added before sending so a fast reply is not missed; the filter matches only IQs with
        // this packet's ID.
        if (null != listener) {
            getConnection().addPacketListener(listener, new AndFilter(new PacketIDFilter(packet.getPacketID())
                    , new PacketTypeFilter(IQ.class)));
        }

        getConnection().sendPacket(packet);

        sended = true;
        return sended;
    }

    /**
     * 判断XMPP长连接服务是否可用，true表示可以发包；false表示需等待
     *
     * @return true表示可以发包；false表示需等待
     */
    public boolean isXmppAvailable() {
        // Both conditions are needed before sending: a connected but unauthenticated connection
        // returns false.
        return getConnection().isConnected() && getConnection().isAuthenticated();
    }

    /**
     * Sends a CarbonIQ of type SET built from enable, without waiting for or handling any reply;
     * nothing is sent when the connection is not available.
     */
    public void sendCarbonIQ(boolean enable) {
        if (!XmppManager.getInstance().isXmppAvailable()) {
            LogUtils.i(LOG_TAG, "sendCarbonIQ error : xmpp is not connected!");
            return;
        }

        CarbonIQ iq = new CarbonIQ(enable);
        // Uses one fixed packet ID per direction instead of a generated one, so every enable call
        // sends the same ID, and every disable call too.
        iq.setPacketID(enable ? "enable1" : "disable1");
        iq.setType(IQ.Type.SET);
        getConnection().sendPacket(iq);
    }
}
