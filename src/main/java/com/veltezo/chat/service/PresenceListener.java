package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * Listens to the server's reply to a group join presence: an error reply goes to onPresenceError
 * with its error, any other reply to onPresenceSucceed.
 */
public abstract class PresenceListener extends TempReceivePacketListener {

    public PresenceListener(XMPPConnection connection) {
        super(connection);
    }

    @Override
    protected void onProcessPacket(Packet packet) {
        if (XmppConstant.XmppMessageType.ERROR == ((Message) packet).getType()) {
            onPresenceError(packet.getError());
        } else {
            onPresenceSucceed();
        }
    }

    public abstract void onPresenceSucceed();

    public abstract void onPresenceError(XMPPError xmppError);
}
