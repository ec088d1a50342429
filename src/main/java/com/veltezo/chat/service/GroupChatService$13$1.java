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
class GroupChatService$13$1 extends TempReceivePacketListener
{
  final GroupChatService$13 this$1;

  GroupChatService$13$1(GroupChatService$13 outerListener, XMPPConnection paramXMPPConnection)
  {
    super(paramXMPPConnection);
    this.this$1 = outerListener;
  }

  // A second failed join marks the group as not supporting XMPP
  protected void onProcessPacket(Packet paramPacket)
  {
    // TempReceivePacketListener hands a presence reply on as a Message, so the cast holds.
    if (XmppConstant.XmppMessageType.ERROR == ((Message)paramPacket).getType())
      ChatSessionStore.getSupportXmppMap().put(this.this$1.val$groupId, false);
  }
}
