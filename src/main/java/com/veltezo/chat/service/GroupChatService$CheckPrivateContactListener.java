/*
 * Handles the answer on whether to resume a private contact. On yes it requests that contact's
 * recent-contact details, with a GetReceivedMessageContactListener to take the reply. On no it
 * drops the contact's entry from the service's held private messages.
 */
package com.veltezo.chat.service;

import com.veltezo.chat.request.RecentContactProcessor;
import com.veltezo.chat.request.CheckResumePrivateContactListener;
import com.veltezo.chat.utils.CommonUtils;

class GroupChatService$CheckPrivateContactListener
  implements CheckResumePrivateContactListener
{
  final GroupChatService service;
  private String contactJID;

  public GroupChatService$CheckPrivateContactListener(GroupChatService service, String contactJID)
  {
    this.service = service;
    this.contactJID = contactJID;
  }

  public void onCheckResumePrivateContact(boolean resume)
  {
    if (resume)
    {
      RecentContactProcessor processor = new RecentContactProcessor(this.service.getApplicationContext());
      processor.registerListener(new GroupChatService$GetReceivedMessageContactListener(this.service, this.contactJID));
      // The request takes a user id, so the JID is converted first.
      processor.request(CommonUtils.getUserIdFromJID(this.contactJID));
    }
    else
    {
      this.service.mContactRequestingPrivateMessageCache.remove(this.contactJID);
    }
  }
}
