package com.veltezo.chat.service;

import com.veltezo.app.VeltezoCrashHandler;

class GroupChatService$4
  implements Runnable
{
  final GroupChatService this$0;

  GroupChatService$4(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void run()
  {
    try
    {
      // Opens the writable database ahead of use. A failure is only reported, never rethrown.
      this.this$0.mDBHelper.getWritableDatabase();
      return;
    }
    catch (Exception localException)
    {
      VeltezoCrashHandler.getInstance().sendExceptionLog(localException);
    }
  }
}
