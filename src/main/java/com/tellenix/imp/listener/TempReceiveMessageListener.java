package com.tellenix.imp.listener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Listens to the one message that the server returns for a sent message (its echo or an error),
 * then removes itself.
 */
public abstract class TempReceiveMessageListener implements PacketListener {

    private final XMPPConnection connection;

    private final String msgKey;

    public TempReceiveMessageListener(XMPPConnection connection, String msgKey) {
        this.connection = connection;
        this.msgKey = msgKey;
    }

    @Override
    public void processPacket(Packet packet) {
        connection.removePacketListener(this);
        onProcessMessage(packet, msgKey);
    }

    protected abstract void onProcessMessage(Packet packet, String msgKey);
}
