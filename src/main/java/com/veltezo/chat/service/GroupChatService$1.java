package com.veltezo.chat.service;

import java.util.ArrayList;

class GroupChatService$1
  implements Runnable
{
  final GroupChatService this$0;

  GroupChatService$1(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void run()
  {
    if (this.this$0.mHandler != null)
    {
      // Copy the cache first, so clearing it below does not empty the list handed to the handler.
      ArrayList localArrayList = new ArrayList(this.this$0.mPrivateMessageCache);
      this.this$0.mHandler.obtainMessage(13, localArrayList).sendToTarget();
      this.this$0.mPrivateMessageCache.clear();
    }
  }
}
