/*
 * Receives the recent-contact lookup started for a private contact and releases the messages held
 * for it. On success it builds a GroupMemberInfo from the result and upserts it as a private
 * contact with its reminder and receive flags. It also records the reminder flag per JID in
 * ChatSessionStore, then broadcasts each held PrivateChatMessage with the fetched nickname and
 * avatar. On failure, or a null result or JID, it only drops the held messages, so none of them is
 * broadcast.
 */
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
  final GroupChatService service;
  private String contactJID;

  public GroupChatService$GetReceivedMessageContactListener(GroupChatService service, String paramString)
  {
    this.service = service;
    this.contactJID = paramString;
  }

  public void onGetRecentContactFailure(String paramString)
  {
    this.service.mContactRequestingPrivateMessageCache.remove(this.contactJID);
  }

  public void onGetRecentContactSuccess(RecentContact recentContact)
  {
    // A null JID also takes the failure path, so the held entry is removed under that same key.
    if ((recentContact == null) || (this.contactJID == null))
    {
      onGetRecentContactFailure(null);
    }
    else
    {
      GroupMemberInfo contactInfo = new GroupMemberInfo();
      contactInfo.userJid = SmackUtil.constructJIDFromUserId(recentContact.userId);
      contactInfo.avatar = recentContact.avatar;
      contactInfo.nickName = recentContact.nickName;
      // The join time is the moment this reply is handled, converted from the millisecond clock.
      contactInfo.joinTime = CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis()));
      this.service.mDBHelper.upsertPrivateContact(contactInfo, recentContact.isOpenReminder, recentContact.isReceiveMessage);
      ChatSessionStore.getPrivateContactPromptOnMap().put(this.contactJID, recentContact.isOpenReminder);
      // Re-broadcast the private messages that were held back while the contact was being fetched
      List heldMessages = (List)this.service.mContactRequestingPrivateMessageCache.get(this.contactJID);
      // The held list is taken out of the cache before the broadcasts, so the contact has no entry
      // left once they go out.
      this.service.mContactRequestingPrivateMessageCache.remove(this.contactJID);
      if ((heldMessages != null) && (!heldMessages.isEmpty()))
      {
        Iterator iterator = heldMessages.iterator();
        while (iterator.hasNext())
        {
          PrivateChatMessage privateMessage = (PrivateChatMessage)iterator.next();
          Intent intent = new Intent();
          intent.setAction(GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG);
          // MSG_KEY is the extra that GroupChatMessageReceiver reads back as a ChatMessage and
          // routes to dispatchPrivateMessage for this action.
          intent.putExtra(GroupChatService.MSG_KEY, MessageUtils.convertPrivateMessageToChatMessage(privateMessage, contactInfo.nickName, contactInfo.avatar));
          this.service.sendBroadcast(intent);
        }
      }
    }
  }
}
