package com.veltezo.chat.service;

import android.content.Intent;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.UserIdentityListener;
import com.veltezo.chat.model.UserIdentityResponse;
import com.veltezo.chat.state.ChatSessionStore;

class GroupChatService$11
  implements UserIdentityListener
{
  final GroupChatService this$0;

  GroupChatService$11(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void onRequestFailed()
  {
    LogUtils.i(GroupChatService.TAG, "UserIdentityRequestListener onRequestFailed called");
  }

  /**
   * Copies the current user's profile and settings from the response into the session store, then
   * tells listeners and the handler that the identity is loaded.
   */
  public void onRequestSuccess(UserIdentityResponse paramUserIdentityResponse)
  {
    // A null response does the same as a failure: nothing is stored or broadcast.
    if (paramUserIdentityResponse != null)
    {
      GroupMemberInfo localGroupMemberInfo = new GroupMemberInfo();
      localGroupMemberInfo.userType = paramUserIdentityResponse.userType;
      localGroupMemberInfo.identity = paramUserIdentityResponse.identity;
      localGroupMemberInfo.avatar = paramUserIdentityResponse.avatar;
      localGroupMemberInfo.nickName = paramUserIdentityResponse.nickName;
      localGroupMemberInfo.sex = paramUserIdentityResponse.sex;
      localGroupMemberInfo.birthday = paramUserIdentityResponse.birthday;
      localGroupMemberInfo.signature = paramUserIdentityResponse.signature;
      localGroupMemberInfo.marry = paramUserIdentityResponse.marry;
      localGroupMemberInfo.places = paramUserIdentityResponse.places;
      localGroupMemberInfo.age = paramUserIdentityResponse.age;
      localGroupMemberInfo.sign = paramUserIdentityResponse.sign;
      localGroupMemberInfo.largeAvatar = paramUserIdentityResponse.largeAvatar;
      localGroupMemberInfo.provinceAndCity = paramUserIdentityResponse.provinceAndCity;
      ChatSessionStore.setUserInfo(localGroupMemberInfo);
      ChatSessionStore.setUserId(paramUserIdentityResponse.userId);
      ChatSessionStore.setSupportPrivateMessage(paramUserIdentityResponse.supportP2pMessage);
      ChatSessionStore.setNotificationMessagePromptOn(paramUserIdentityResponse.receivePushNotice);
      ChatSessionStore.setJourneyAssistantMessagePromptOn(paramUserIdentityResponse.travelAssistantNotice);
      ChatSessionStore.setKeepXmppConnection(paramUserIdentityResponse.keepXmppConnection);
      ChatSessionStore.promptEnabled = paramUserIdentityResponse.entourageOpen;
      ChatSessionStore.firstRunFlag = paramUserIdentityResponse.agoraEnabled;
      // This is sent only after every session field above is set, so receivers read the new
      // values.
      this.this$0.sendBroadcast(new Intent().setAction("action_request_user_identity_succeed"));
      // The guide session check and the travel status update run after the broadcast, not before
      // it.
      ChatDatabaseHelper.getInstance(this.this$0.getApplicationContext()).checkAndAddGuideSession(this.this$0);
      ChatDatabaseHelper.getInstance(this.this$0.getApplicationContext()).updateTravelStatus(ChatSessionStore.getIdentity(), paramUserIdentityResponse.travelStatusArray);
      // Message 1 is the same one the receiver sends for action_groupchat_load_grouplist.
      this.this$0.mHandler.obtainMessage(1).sendToTarget();
    }
  }
}
