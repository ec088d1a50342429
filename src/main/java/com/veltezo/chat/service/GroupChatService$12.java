package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Keeps message packets of three types and drops every other packet, including presences and other
 * message types.
 */
class GroupChatService$12
  implements PacketFilter
{
  final GroupChatService this$0;

  GroupChatService$12(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  // Lets through only chat, group chat and error messages
  public boolean accept(Packet paramPacket)
  {
    boolean bool = false;
    // Packets that are not messages are always rejected.
    if ((paramPacket instanceof Message))
    {
      Message.Type localType = ((Message)paramPacket).getType();
      if ((localType == XmppConstant.XmppMessageType.CHAT) || (localType == XmppConstant.XmppMessageType.GROUP_CHAT) || (localType == XmppConstant.XmppMessageType.ERROR))
        bool = true;
    }
    return bool;
  }
}
