package com.veltezo.chat.service;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.app.common.log.LogUtils;

class GroupChatService$5
  implements PacketListener
{
  final GroupChatService this$0;

  GroupChatService$5(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  /**
   * Hands each incoming message packet to the handler as message 15, so it is processed on the
   * handler's thread.
   */
  public void processPacket(Packet paramPacket)
  {
    Message xmppMessage;
    try
    {
      // A packet that is not a Message fails this cast, is logged, and is then dropped.
      xmppMessage = (Message)paramPacket;
    }
    catch (Exception localException)
    {
      LogUtils.e("XmppMessageListener", "receive xmpp message error:{}", localException);
      xmppMessage = null;
    }
    if (xmppMessage != null)
    {
      android.os.Message localMessage = this.this$0.mHandler.obtainMessage(15, xmppMessage);
      this.this$0.mHandler.sendMessage(localMessage);
    }
  }
}
