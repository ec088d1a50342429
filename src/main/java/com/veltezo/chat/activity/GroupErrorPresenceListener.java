/*
 * Second-stage listener for a group join that GroupPresenceListener has re-sent. On an error-type
 * message it does not retry; it marks the group as not supporting XMPP, both in the activity field
 * and in the shared ChatSessionStore map keyed by groupId.
 */
package com.veltezo.chat.activity;

import com.tellenix.imp.constant.XmppConstant.XmppMessageType;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.state.ChatSessionStore;

class GroupErrorPresenceListener extends TempReceivePacketListener {
	final GroupPresenceListener listener;

	GroupErrorPresenceListener(GroupPresenceListener groupPresenceListener,
			XMPPConnection connection) {
		super(connection);
		listener = groupPresenceListener;
	}

	@Override
	protected void onProcessPacket(Packet packet) {
		Message message = (Message) packet;
		Message.Type recvType = message.getType();
		if (XmppMessageType.ERROR == recvType) {
			listener.runnable.activity.isThisGroupSupportXmpp = false;

			ChatSessionStore.getSupportXmppMap().put(listener.runnable.activity.groupId, false);
		}

	}
}
