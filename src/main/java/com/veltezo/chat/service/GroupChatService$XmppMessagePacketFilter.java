/*
 * Filter for incoming Smack packets. Besides the three accepted message types, every other message
 * type and every packet that is not a Message is refused.
 */
package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class GroupChatService$XmppMessagePacketFilter
  implements PacketFilter
{
  final GroupChatService service;

  GroupChatService$XmppMessagePacketFilter(GroupChatService service)
  {
    this.service = service;
  }

  // Lets through only chat, group chat and error messages
  public boolean accept(Packet packet)
  {
    boolean accepted = false;
    // instanceof is false for null, so a null packet is refused.
    if ((packet instanceof Message))
    {
      Message.Type type = ((Message)packet).getType();
      if ((type == XmppConstant.XmppMessageType.CHAT) || (type == XmppConstant.XmppMessageType.GROUP_CHAT) || (type == XmppConstant.XmppMessageType.ERROR))
        accepted = true;
    }
    return accepted;
  }
}
