package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Listener for the second join attempt. It only records a failure and never tries again.
 */
class GroupChatService$JoinGroupReplyListener$RetryReplyListener extends TempReceivePacketListener
{
  final GroupChatService$JoinGroupReplyListener outerListener;

  GroupChatService$JoinGroupReplyListener$RetryReplyListener(GroupChatService$JoinGroupReplyListener outerListener, XMPPConnection connection)
  {
    super(connection);
    this.outerListener = outerListener;
  }

  // A second failed join marks the group as not supporting XMPP
  protected void onProcessPacket(Packet packet)
  {
    // TempReceivePacketListener hands a presence reply on as a Message, so the cast holds.
    if (XmppConstant.XmppMessageType.ERROR == ((Message)packet).getType())
      ChatSessionStore.getSupportXmppMap().put(this.outerListener.groupId, false);
  }
}
