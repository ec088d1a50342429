package com.tellenix.imp.model.PacketExtension;

import com.tellenix.imp.constant.XmppConstant;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Tells which customer service agent serves the user: x in the customerServiceDistribute
 * namespace, with the agent's JID in a jid child.
 */
public class ServeDistributePacketExtension implements PacketExtension {

    public String serveJID;

    @Override
    public String getElementName() {
        return XmppConstant.EXTENSION_ELEMENT_X;
    }

    @Override
    public String getNamespace() {
        return XmppConstant.EXTENSION_NS_SERVE_DISTRIBUTE;
    }

    @Override
    public String toXML() {
        return "<x xmlns=\"" + getNamespace() + "\"><jid>" + serveJID + "</jid></x>";
    }
}
