/*
 * Forwards each received XMPP packet that casts to a Smack Message to the service's handler as
 * message 15. A packet of another type fails the cast, is logged and is dropped.
 */
package com.veltezo.chat.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.app.common.log.LogUtils;

class GroupChatService$XmppMessageListener
  implements PacketListener
{
  final GroupChatService service;

  GroupChatService$XmppMessageListener(GroupChatService service)
  {
    this.service = service;
  }

  public void processPacket(Packet packet)
  {
    Message xmppMessage;
    try
    {
      xmppMessage = (Message)packet;
    }
    catch (Exception e)
    {
      LogUtils.e("XmppMessageListener", "receive xmpp message error:{}", e);
      xmppMessage = null;
    }
    if (xmppMessage != null)
    {
      // android.os.Message is written in full because Message here names the Smack packet class.
      android.os.Message message = this.service.mHandler.obtainMessage(15, xmppMessage);
      this.service.mHandler.sendMessage(message);
    }
  }
}
