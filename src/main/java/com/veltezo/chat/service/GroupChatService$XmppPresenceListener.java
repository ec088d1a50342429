/*
 * Passes each presence packet it is given to the service's handler as message 16; a packet of any
 * other type makes the cast throw ClassCastException.
 */
package com.veltezo.chat.service;

import android.os.Message;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class GroupChatService$XmppPresenceListener
  implements PacketListener
{
  final GroupChatService service;

  GroupChatService$XmppPresenceListener(GroupChatService service)
  {
    this.service = service;
  }

  public void processPacket(Packet packet)
  {
    Presence presence = (Presence)packet;
    Message message = this.service.mHandler.obtainMessage(16, presence);
    this.service.mHandler.sendMessage(message);
  }
}
