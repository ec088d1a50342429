/*
 * Watches the reply to a presence sent to join a group. On an error reply it sends the join
 * presence again with a RetryReplyListener. That retry listener reads groupId from this object,
 * and if the second reply is also an error it records the group as not supporting XMPP in
 * ChatSessionStore.
 */
package com.veltezo.chat.service;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class GroupChatService$JoinGroupReplyListener extends TempReceivePacketListener
{
  final GroupChatService service;
  final long groupId;

  GroupChatService$JoinGroupReplyListener(GroupChatService service, XMPPConnection connection, long groupId)
  {
    super(connection);
    this.service = service;
    this.groupId = groupId;
  }

  // On an error reply, try joining the group once more
  protected void onProcessPacket(Packet packet)
  {
    if (XmppConstant.XmppMessageType.ERROR == ((Message)packet).getType())
      this.service.mXmppManager.sendPresenceToJoinGroup(this.groupId, new GroupChatService$JoinGroupReplyListener$RetryReplyListener(this, this.service.mXmppManager.getConnection()));
  }
}
