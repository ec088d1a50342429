package com.veltezo.chat.service;

import android.content.Intent;

import com.veltezo.chat.request.NormalGroupInfoListener;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.state.ChatSessionStore;

class GroupChatService$9
  implements NormalGroupInfoListener
{
  final GroupChatService this$0;

  GroupChatService$9(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void onGetNormalGroupInfoFailed()
  {
  }

  /**
   * Caches the group's notice and XMPP support flags and stores the group. It joins the group's
   * room only when both the group and the connection allow it.
   */
  public void onGetNormalGroupInfoSuccess(NormalGroupInfo paramNormalGroupInfo)
  {
    // A null result is ignored and no broadcast is sent.
    if (paramNormalGroupInfo != null)
    {
      ChatSessionStore.getPrivateContactMap().put(Long.valueOf(paramNormalGroupInfo.groupId), Boolean.valueOf(paramNormalGroupInfo.openNotice));
      ChatSessionStore.getSupportXmppMap().put(Long.valueOf(paramNormalGroupInfo.groupId), Boolean.valueOf(paramNormalGroupInfo.isSupportXmpp));
      this.this$0.mDBHelper.addNormalGroup(paramNormalGroupInfo);
      if ((paramNormalGroupInfo.isSupportXmpp) && (this.this$0.mXmppManager.isXmppAvailable()))
        this.this$0.mXmppManager.sendPresenceToJoinGroup(paramNormalGroupInfo.groupId, new GroupChatService$9$1(this, this.this$0.mXmppManager.getConnection(), paramNormalGroupInfo));
      this.this$0.sendBroadcast(new Intent(GroupChatService.ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS));
    }
  }
}
