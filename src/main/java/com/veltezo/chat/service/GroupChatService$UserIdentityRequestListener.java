/*
 * Handles the current user's identity request. On a non-null response it copies the profile into a
 * GroupMemberInfo set as the session user, and stores the user id and the per-user flags in
 * ChatSessionStore. It then broadcasts action_request_user_identity_succeed and has the database
 * add a guide session and store the travel statuses. Last, it posts handler message 1. Failures
 * only log.
 */
package com.veltezo.chat.service;

import android.content.Intent;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.UserIdentityListener;
import com.veltezo.chat.model.UserIdentityResponse;
import com.veltezo.chat.state.ChatSessionStore;

class GroupChatService$UserIdentityRequestListener
  implements UserIdentityListener
{
  final GroupChatService service;

  GroupChatService$UserIdentityRequestListener(GroupChatService service)
  {
    this.service = service;
  }

  public void onRequestFailed()
  {
    LogUtils.i(GroupChatService.TAG, "UserIdentityRequestListener onRequestFailed called");
  }

  public void onRequestSuccess(UserIdentityResponse response)
  {
    // A null response is ignored, with no log and no broadcast.
    if (response != null)
    {
      GroupMemberInfo userInfo = new GroupMemberInfo();
      userInfo.userType = response.userType;
      userInfo.identity = response.identity;
      userInfo.avatar = response.avatar;
      userInfo.nickName = response.nickName;
      userInfo.sex = response.sex;
      userInfo.birthday = response.birthday;
      userInfo.signature = response.signature;
      userInfo.marry = response.marry;
      userInfo.places = response.places;
      userInfo.age = response.age;
      userInfo.sign = response.sign;
      userInfo.largeAvatar = response.largeAvatar;
      userInfo.provinceAndCity = response.provinceAndCity;
      ChatSessionStore.setUserInfo(userInfo);
      ChatSessionStore.setUserId(response.userId);
      ChatSessionStore.setSupportPrivateMessage(response.supportP2pMessage);
      ChatSessionStore.setNotificationMessagePromptOn(response.receivePushNotice);
      ChatSessionStore.setJourneyAssistantMessagePromptOn(response.travelAssistantNotice);
      ChatSessionStore.setKeepXmppConnection(response.keepXmppConnection);
      // Two response flags land in fields with other names: entourageOpen sets promptEnabled and
      // agoraEnabled sets firstRunFlag.
      ChatSessionStore.promptEnabled = response.entourageOpen;
      ChatSessionStore.firstRunFlag = response.agoraEnabled;
      this.service.sendBroadcast(new Intent().setAction("action_request_user_identity_succeed"));
      ChatDatabaseHelper.getInstance(this.service.getApplicationContext()).checkAndAddGuideSession(this.service);
      ChatDatabaseHelper.getInstance(this.service.getApplicationContext()).updateTravelStatus(ChatSessionStore.getIdentity(), response.travelStatusArray);
      // Message 1 is posted last, after the session state and the database updates above.
      this.service.mHandler.obtainMessage(1).sendToTarget();
    }
  }
}
