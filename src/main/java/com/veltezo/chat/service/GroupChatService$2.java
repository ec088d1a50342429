package com.veltezo.chat.service;

import android.os.Message;

import java.util.ArrayList;

class GroupChatService$2
  implements Runnable
{
  final GroupChatService this$0;

  GroupChatService$2(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void run()
  {
    if (this.this$0.mHandler != null)
    {
      // The handler gets a copy, so clearing the consult cache below leaves that list intact.
      ArrayList localArrayList = new ArrayList(this.this$0.mConsultMessageCache);
      Message localMessage = this.this$0.mHandler.obtainMessage(22, localArrayList);
      // Only this flush sets arg1 to 1.
      localMessage.arg1 = 1;
      localMessage.sendToTarget();
      this.this$0.mConsultMessageCache.clear();
    }
  }
}
