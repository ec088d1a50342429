/*
 * Handles a fetched normal-group record. It stores the group's notice flag in the private-contact
 * map and its XMPP-support flag in the support map, both keyed by group id, and adds the group to
 * the database. It joins the group over XMPP when supported and connected, then broadcasts
 * ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS. A null record or a failure does nothing.
 */
package com.veltezo.chat.service;

import android.content.Intent;

import com.veltezo.chat.request.NormalGroupInfoListener;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.state.ChatSessionStore;

class GroupChatService$NormalGroupLoadListener
  implements NormalGroupInfoListener
{
  final GroupChatService service;

  GroupChatService$NormalGroupLoadListener(GroupChatService service)
  {
    this.service = service;
  }

  public void onGetNormalGroupInfoFailed()
  {
  }

  public void onGetNormalGroupInfoSuccess(NormalGroupInfo groupInfo)
  {
    if (groupInfo != null)
    {
      ChatSessionStore.getPrivateContactMap().put(Long.valueOf(groupInfo.groupId), Boolean.valueOf(groupInfo.openNotice));
      ChatSessionStore.getSupportXmppMap().put(Long.valueOf(groupInfo.groupId), Boolean.valueOf(groupInfo.isSupportXmpp));
      this.service.mDBHelper.addNormalGroup(groupInfo);
      // An error reply to this join triggers one retry through JoinReplyListener.
      if ((groupInfo.isSupportXmpp) && (this.service.mXmppManager.isXmppAvailable()))
        this.service.mXmppManager.sendPresenceToJoinGroup(groupInfo.groupId, new GroupChatService$NormalGroupLoadListener$JoinReplyListener(this, this.service.mXmppManager.getConnection(), groupInfo));
      this.service.sendBroadcast(new Intent(GroupChatService.ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS));
    }
  }
}
