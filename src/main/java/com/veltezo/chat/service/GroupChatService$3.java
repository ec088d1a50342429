package com.veltezo.chat.service;

import java.util.ArrayList;

class GroupChatService$3
  implements Runnable
{
  final GroupChatService this$0;

  GroupChatService$3(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void run()
  {
    if (this.this$0.mHandler != null)
    {
      // The handler gets a copy, so clearing the group message cache below leaves it intact.
      ArrayList localArrayList = new ArrayList(this.this$0.mGroupMessageCache);
      this.this$0.mHandler.obtainMessage(4, localArrayList).sendToTarget();
      this.this$0.mGroupMessageCache.clear();
    }
  }
}
