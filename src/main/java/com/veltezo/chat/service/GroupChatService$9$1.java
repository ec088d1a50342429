package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.model.NormalGroupInfo;

/**
 * The retry passes no listener, unlike GroupChatService$13, so an error on the second join goes
 * unobserved and the group's support flag stays true.
 */
class GroupChatService$9$1 extends TempReceivePacketListener
{
  final GroupChatService$9 this$1;
  final NormalGroupInfo val$response;

  GroupChatService$9$1(GroupChatService$9 outerListener, XMPPConnection paramXMPPConnection, NormalGroupInfo paramNormalGroupInfo)
  {
    super(paramXMPPConnection);
    this.this$1 = outerListener;
    this.val$response = paramNormalGroupInfo;
  }

  // On an error reply, try joining the group once more
  protected void onProcessPacket(Packet paramPacket)
  {
    if (XmppConstant.XmppMessageType.ERROR == ((Message)paramPacket).getType())
      this.this$1.this$0.mXmppManager.sendPresenceToJoinGroup(this.val$response.groupId, null);
  }
}
