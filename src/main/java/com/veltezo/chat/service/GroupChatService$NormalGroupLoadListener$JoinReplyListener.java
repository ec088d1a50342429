package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.model.NormalGroupInfo;

/**
 * The retry passes no listener, unlike GroupChatService$JoinGroupReplyListener, so an error on the second join goes
 * unobserved and the group's support flag stays true.
 */
class GroupChatService$NormalGroupLoadListener$JoinReplyListener extends TempReceivePacketListener
{
  final GroupChatService$NormalGroupLoadListener outerListener;
  final NormalGroupInfo groupInfo;

  GroupChatService$NormalGroupLoadListener$JoinReplyListener(GroupChatService$NormalGroupLoadListener outerListener, XMPPConnection connection, NormalGroupInfo groupInfo)
  {
    super(connection);
    this.outerListener = outerListener;
    this.groupInfo = groupInfo;
  }

  // On an error reply, try joining the group once more
  protected void onProcessPacket(Packet packet)
  {
    if (XmppConstant.XmppMessageType.ERROR == ((Message)packet).getType())
      this.outerListener.service.mXmppManager.sendPresenceToJoinGroup(this.groupInfo.groupId, null);
  }
}
