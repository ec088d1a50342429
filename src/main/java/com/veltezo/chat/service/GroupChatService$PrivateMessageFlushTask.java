package com.veltezo.chat.service;

import java.util.ArrayList;

class GroupChatService$PrivateMessageFlushTask
  implements Runnable
{
  final GroupChatService service;

  GroupChatService$PrivateMessageFlushTask(GroupChatService service)
  {
    this.service = service;
  }

  public void run()
  {
    if (this.service.mHandler != null)
    {
      // Copy the cache first, so clearing it below does not empty the list handed to the handler.
      ArrayList messages = new ArrayList(this.service.mPrivateMessageCache);
      this.service.mHandler.obtainMessage(13, messages).sendToTarget();
      this.service.mPrivateMessageCache.clear();
    }
  }
}
