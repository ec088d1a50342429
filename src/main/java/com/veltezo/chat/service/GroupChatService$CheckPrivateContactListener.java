package com.veltezo.chat.service;

import com.veltezo.chat.request.RecentContactProcessor;
import com.veltezo.chat.request.CheckResumePrivateContactListener;
import com.veltezo.chat.utils.CommonUtils;

class GroupChatService$CheckPrivateContactListener
  implements CheckResumePrivateContactListener
{
  final GroupChatService this$0;
  private String contactJID;

  public GroupChatService$CheckPrivateContactListener(GroupChatService paramGroupChatService, String paramString)
  {
    this.this$0 = paramGroupChatService;
    this.contactJID = paramString;
  }

  /**
   * On true, fetches the contact so the held-back messages can be delivered. On false, drops the
   * messages held for this JID.
   */
  public void onCheckResumePrivateContact(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      RecentContactProcessor localRecentContactProcessor = new RecentContactProcessor(this.this$0.getApplicationContext());
      localRecentContactProcessor.registerListener(new GroupChatService$GetReceivedMessageContactListener(this.this$0, this.contactJID));
      // The request takes the user id taken from the JID, not the JID itself.
      localRecentContactProcessor.request(CommonUtils.getUserIdFromJID(this.contactJID));
    }
    else
    {
      this.this$0.mContactRequestingPrivateMessageCache.remove(this.contactJID);
    }
  }
}
