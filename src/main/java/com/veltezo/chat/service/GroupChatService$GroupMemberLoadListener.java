/*
 * Compares a fetched group member list with the stored update time for that group and the current
 * identity. It posts the response as handler message 8 only when the server's time is later;
 * failures are ignored.
 */
package com.veltezo.chat.service;

import android.os.Message;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.request.GroupMemberListener2;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.state.ChatSessionStore;

class GroupChatService$GroupMemberLoadListener
  implements GroupMemberListener2
{
  final GroupChatService service;

  GroupChatService$GroupMemberLoadListener(GroupChatService service)
  {
    this.service = service;
  }

  public void onRequestFailed()
  {
  }

  public void onRequestSuccess(GroupMemberResponse response)
  {
    String updateTime = this.service.mDBHelper.loadGroupMemberUpdateTime(response.groupId, ChatSessionStore.getIdentity());
    if (updateTime == null)
      updateTime = "0";
    LogUtils.i(GroupChatService.TAG, "groupMemberUpdateTime from DB : " + updateTime);
    // Only refresh the stored members when the server has a newer list
    if (Long.parseLong(updateTime) < Long.parseLong(response.updateTime))
    {
      Message message = this.service.mHandler.obtainMessage(8, response);
      this.service.mHandler.sendMessage(message);
    }
  }
}
