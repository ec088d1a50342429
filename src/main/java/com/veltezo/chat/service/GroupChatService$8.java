package com.veltezo.chat.service;

import android.content.Intent;
import android.os.Message;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.request.UserGroupListener;
import com.veltezo.chat.model.UserGroupInfoResponse;

import java.util.ArrayList;

class GroupChatService$8
  implements UserGroupListener
{
  final GroupChatService this$0;

  GroupChatService$8(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void onRequestFailed()
  {
    // The flag is set on failure too, so the first group request counts as completed either way.
    GroupChatService.isFirstGroupDataRequestCompleted = true;
    LogUtils.i(GroupChatService.TAG, "GroupListRequest onRequestFailed");
    this.this$0.sendBroadcast(new Intent("action_groupchat_load_grouplist_completed"));
    this.this$0.broadcastChatCount();
  }

  public void onRequestSuccess(UserGroupInfoResponse paramUserGroupInfoResponse)
  {
    // A null response is handled exactly like a failed request.
    if (paramUserGroupInfoResponse == null)
    {
      onRequestFailed();
    }
    else
    {
      GroupChatService.isFirstGroupDataRequestCompleted = true;
      LogUtils.i(GroupChatService.TAG, "GroupListRequest onRequestSuccess");
      // Empty lists replace null ones, so the handler and the size call below never see null.
      if (paramUserGroupInfoResponse.interestGroupList == null)
        paramUserGroupInfoResponse.interestGroupList = new ArrayList();
      if (paramUserGroupInfoResponse.normalGroupList == null)
        paramUserGroupInfoResponse.normalGroupList = new ArrayList();
      if (paramUserGroupInfoResponse.entourageGroupList == null)
        paramUserGroupInfoResponse.entourageGroupList = new ArrayList();
      // The same response object goes to handler messages 2 and 9, in that order.
      Message localMessage1 = this.this$0.mHandler.obtainMessage(2, paramUserGroupInfoResponse);
      this.this$0.mHandler.sendMessage(localMessage1);
      Message localMessage2 = this.this$0.mHandler.obtainMessage(9, paramUserGroupInfoResponse);
      this.this$0.mHandler.sendMessage(localMessage2);
      // The count is 0 when the server sent no entourage groups.
      AppConfigLib.entourageGroupCount = paramUserGroupInfoResponse.entourageGroupList.size();
      this.this$0.sendBroadcast(new Intent("action_entourage_group_count_changed"));
    }
  }
}
