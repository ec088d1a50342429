/*
 * Handles the result of the group-list request. Either way it marks the first group-data request
 * as completed. On failure it broadcasts that loading finished and the chat count. On success it
 * replaces missing interest, normal and entourage lists with empty ones and posts the response as
 * handler messages 2 and 9. It then stores the entourage group count and broadcasts that it
 * changed.
 */
package com.veltezo.chat.service;

import android.content.Intent;
import android.os.Message;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.request.UserGroupListener;
import com.veltezo.chat.model.UserGroupInfoResponse;

import java.util.ArrayList;

class GroupChatService$GroupListLoadListener
  implements UserGroupListener
{
  final GroupChatService service;

  GroupChatService$GroupListLoadListener(GroupChatService service)
  {
    this.service = service;
  }

  public void onRequestFailed()
  {
    GroupChatService.isFirstGroupDataRequestCompleted = true;
    LogUtils.i(GroupChatService.TAG, "GroupListRequest onRequestFailed");
    this.service.sendBroadcast(new Intent("action_groupchat_load_grouplist_completed"));
    this.service.broadcastChatCount();
  }

  public void onRequestSuccess(UserGroupInfoResponse response)
  {
    if (response == null)
    {
      onRequestFailed();
    }
    else
    {
      GroupChatService.isFirstGroupDataRequestCompleted = true;
      LogUtils.i(GroupChatService.TAG, "GroupListRequest onRequestSuccess");
      // Filling null lists means the size() call below and the handler work both receive non-null
      // lists.
      if (response.interestGroupList == null)
        response.interestGroupList = new ArrayList();
      if (response.normalGroupList == null)
        response.normalGroupList = new ArrayList();
      if (response.entourageGroupList == null)
        response.entourageGroupList = new ArrayList();
      Message saveMessage = this.service.mHandler.obtainMessage(2, response);
      this.service.mHandler.sendMessage(saveMessage);
      Message settingsMessage = this.service.mHandler.obtainMessage(9, response);
      this.service.mHandler.sendMessage(settingsMessage);
      AppConfigLib.entourageGroupCount = response.entourageGroupList.size();
      this.service.sendBroadcast(new Intent("action_entourage_group_count_changed"));
    }
  }
}
