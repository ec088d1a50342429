package com.veltezo.chat.service;

import android.os.Message;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.request.GroupMemberListener2;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.state.ChatSessionStore;

class GroupChatService$10
  implements GroupMemberListener2
{
  final GroupChatService this$0;

  GroupChatService$10(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  /**
   * A failure is ignored and the stored member list is left as it is.
   */
  public void onRequestFailed()
  {
  }

  public void onRequestSuccess(GroupMemberResponse paramGroupMemberResponse)
  {
    String str = this.this$0.mDBHelper.loadGroupMemberUpdateTime(paramGroupMemberResponse.groupId, ChatSessionStore.getIdentity());
    // With no stored update time, "0" is used, so any positive server time triggers a refresh.
    if (str == null)
      str = "0";
    LogUtils.i(GroupChatService.TAG, "groupMemberUpdateTime from DB : " + str);
    // Only refresh the stored members when the server has a newer list
    if (Long.parseLong(str) < Long.parseLong(paramGroupMemberResponse.updateTime))
    {
      Message localMessage = this.this$0.mHandler.obtainMessage(8, paramGroupMemberResponse);
      this.this$0.mHandler.sendMessage(localMessage);
    }
  }
}
