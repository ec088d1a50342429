package com.tellenix.imp.listener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Listens to the one reply to a sent packet, then removes itself. Subclasses read the reply as a
 * Message, so a presence reply is handed on as a Message with its id, addresses and error, of type
 * error when the presence is an error and normal otherwise.
 */
public abstract class TempReceivePacketListener implements PacketListener {

    private final XMPPConnection connection;

    public TempReceivePacketListener(XMPPConnection connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet) {
        connection.removePacketListener(this);
        if (packet instanceof Presence) {
            Message message = new Message(packet.getTo(), Presence.Type.error == ((Presence) packet).getType()
                    ? Message.Type.error : Message.Type.normal);
            message.setPacketID(packet.getPacketID());
            message.setFrom(packet.getFrom());
            message.setError(packet.getError());
            packet = message;
        }
        onProcessPacket(packet);
    }

    protected abstract void onProcessPacket(Packet packet);
}
