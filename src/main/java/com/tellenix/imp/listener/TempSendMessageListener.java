package com.tellenix.imp.listener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * Listens to one message going out, then removes itself. XmppManager also calls it directly with
 * the message carrying an error when sending threw.
 */
public abstract class TempSendMessageListener implements PacketListener {

    private final XMPPConnection connection;

    private final String msgKey;

    public TempSendMessageListener(XMPPConnection connection, String msgKey) {
        this.connection = connection;
        this.msgKey = msgKey;
    }

    @Override
    public void processPacket(Packet packet) {
        connection.removePacketSendingListener(this);
        XMPPError error = packet.getError();
        onProcessMessage(packet, msgKey, error != null, error == null ? null : error.toString());
    }

    /**
     * @param packet   the message sent
     * @param msgKey   the key of the chat message it carries
     * @param isFailed true when the message carries an error
     * @param errorInfo the error's text, null when not failed
     */
    protected abstract void onProcessMessage(Packet packet, String msgKey, boolean isFailed, String errorInfo);
}
