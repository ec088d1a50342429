package com.veltezo.chat.service;

import android.content.Intent;

import com.tellenix.imp.util.SmackUtil;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.request.RecentContactListener;
import com.veltezo.chat.model.RecentContact;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.MessageUtils;

import java.util.Iterator;
import java.util.List;

class GroupChatService$GetReceivedMessageContactListener
  implements RecentContactListener
{
  final GroupChatService this$0;
  private String contactJID;

  public GroupChatService$GetReceivedMessageContactListener(GroupChatService paramGroupChatService, String paramString)
  {
    this.this$0 = paramGroupChatService;
    this.contactJID = paramString;
  }

  /**
   * Any failure discards the messages held for this contact, so they are never broadcast.
   */
  public void onGetRecentContactFailure(String paramString)
  {
    this.this$0.mContactRequestingPrivateMessageCache.remove(this.contactJID);
  }

  public void onGetRecentContactSuccess(RecentContact paramRecentContact)
  {
    // A null contact or JID is treated as a failure, which drops the held messages.
    if ((paramRecentContact == null) || (this.contactJID == null))
    {
      onGetRecentContactFailure(null);
    }
    else
    {
      GroupMemberInfo localGroupMemberInfo = new GroupMemberInfo();
      // The stored JID is rebuilt from the returned user id instead of reusing contactJID.
      localGroupMemberInfo.userJid = SmackUtil.constructJIDFromUserId(paramRecentContact.userId);
      localGroupMemberInfo.avatar = paramRecentContact.avatar;
      localGroupMemberInfo.nickName = paramRecentContact.nickName;
      // The join time is set to now on every successful fetch.
      localGroupMemberInfo.joinTime = CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis()));
      this.this$0.mDBHelper.upsertPrivateContact(localGroupMemberInfo, paramRecentContact.isOpenReminder, paramRecentContact.isReceiveMessage);
      ChatSessionStore.getPrivateContactPromptOnMap().put(this.contactJID, paramRecentContact.isOpenReminder);
      // Re-broadcast the private messages that were held back while the contact was being fetched
      List localList = (List)this.this$0.mContactRequestingPrivateMessageCache.get(this.contactJID);
      this.this$0.mContactRequestingPrivateMessageCache.remove(this.contactJID);
      if ((localList != null) && (!localList.isEmpty()))
      {
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext())
        {
          PrivateChatMessage localPrivateChatMessage = (PrivateChatMessage)localIterator.next();
          Intent localIntent = new Intent();
          localIntent.setAction(GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG);
          // Each message carries the nickname and avatar that were just fetched.
          localIntent.putExtra(GroupChatService.MSG_KEY, MessageUtils.convertPrivateMessageToChatMessage(localPrivateChatMessage, localGroupMemberInfo.nickName, localGroupMemberInfo.avatar));
          this.this$0.sendBroadcast(localIntent);
        }
      }
    }
  }
}
