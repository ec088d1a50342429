package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Listener for one group's first join. On an error it retries once, using a listener that records
 * a lasting failure.
 */
class GroupChatService$13 extends TempReceivePacketListener
{
  final GroupChatService this$0;
  final long val$groupId;

  GroupChatService$13(GroupChatService paramGroupChatService, XMPPConnection paramXMPPConnection, long paramLong)
  {
    super(paramXMPPConnection);
    this.this$0 = paramGroupChatService;
    this.val$groupId = paramLong;
  }

  // On an error reply, try joining the group once more
  protected void onProcessPacket(Packet paramPacket)
  {
    // Replies that are not errors are ignored. Only an error starts the retry.
    if (XmppConstant.XmppMessageType.ERROR == ((Message)paramPacket).getType())
      this.this$0.mXmppManager.sendPresenceToJoinGroup(this.val$groupId, new GroupChatService$13$1(this, this.this$0.mXmppManager.getConnection()));
  }
}
