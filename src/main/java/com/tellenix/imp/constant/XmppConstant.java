/*
 * Holds the shared values the XMPP client reads: the error code put on messages whose send failed,
 * the element names and namespaces under which the IQ and extension parsers are registered, the
 * server host, port, service domain and group-chat domain, and aliases for the Smack message
 * types.
 */
package com.tellenix.imp.constant;

import org.jivesoftware.smack.packet.Message;

public class XmppConstant {
    // Error codes
    public static int ERROR_CODE_FORBIDDEN = 403;
    /**
     * Negative, so it cannot match a server error code such as 403; XmppManager puts it on a
     * message whose send threw, then hands that message to the sending listener.
     */
    public static int ERROR_CODE_PACKET_SEND_EXCEPTION = -1;
    // IQ name space and element name
    public static final String EXTENSION_NS_SERVE_EXIT = "customerServiceExit";
    /**
     * Each IQ namespace is paired with the element name query when XmppManager registers its IQ
     * parsers.
     */
    public static final String IQ_NS_IS_SERVE_ONLINE = "iq:customerservice:set:isbind";
    public static final String IQ_NS_FIND_SERVE = "iq:customerservice:set:distribute";
    public static final String IQ_NS_CANCEL_SERVE = "iq:customerservice:set:canceldistribute";
    public static final String IQ_NS_EXIT_SERVE = "iq:customerservice:set:exit";
    public static final String IQ_NS_IS_IN_WORKING_TIME = "iq:customer:get:inworkingtime";
    public static final String IQ_ELEMENT_QUERY = "query";

    // Distribute name space and element name
    public static final String EXTENSION_NS_SERVE_DISTRIBUTE = "customerServiceDistribute";
    public static final String EXTENSION_ELEMENT_X = "x";

    // extension messages
    public static final String EXTENSION_NS_CHAT_STATES = "http://jabber.org/protocol/chatstates";
    public static final String EXTENSION_ELEMENT_ACTIVE = "active";
    public static final String EXTENSION_ELEMENT_INACTIVE = "inactive";
    public static final String EXTENSION_ELEMENT_COMPOSING = "composing";
    public static final String EXTENSION_ELEMENT_PAUSED = "paused";
    public static final String EXTENSION_ELEMENT_GONE = "gone";


    /**
     * Read only when XmppManager builds a new connection, so a change takes effect after
     * disconnect and the next getConnection call.
     */
    public static String HOST = "im.vendor.example";
    public static int PORT = 5222;
    public static String SERVICE = "vendor.example";
    /**
     * Group addresses are built as groupId@SERVICE_GROUP.
     */
    public static String SERVICE_GROUP = "chatgroup.vendor.example";

    public interface XmppMessageType {
        Message.Type CHAT = Message.Type.chat;
        Message.Type GROUP_CHAT = Message.Type.groupchat;
        Message.Type ERROR = Message.Type.error;
    }
}
