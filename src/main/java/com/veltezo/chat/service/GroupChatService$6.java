package com.veltezo.chat.service;

import android.os.Message;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class GroupChatService$6
  implements PacketListener
{
  final GroupChatService this$0;

  GroupChatService$6(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void processPacket(Packet paramPacket)
  {
    // The cast is unchecked, so any packet other than a Presence throws ClassCastException before
    // message 16 is sent.
    Presence localPresence = (Presence)paramPacket;
    Message localMessage = this.this$0.mHandler.obtainMessage(16, localPresence);
    this.this$0.mHandler.sendMessage(localMessage);
  }
}
