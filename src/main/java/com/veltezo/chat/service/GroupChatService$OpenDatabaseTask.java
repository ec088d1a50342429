/*
 * Runnable that opens the service's database for writing and sends any exception to the crash
 * handler's log instead of letting it escape run.
 */
package com.veltezo.chat.service;

import com.veltezo.app.VeltezoCrashHandler;

class GroupChatService$OpenDatabaseTask
  implements Runnable
{
  final GroupChatService service;

  GroupChatService$OpenDatabaseTask(GroupChatService service)
  {
    this.service = service;
  }

  public void run()
  {
    try
    {
      this.service.mDBHelper.getWritableDatabase();
      return;
    }
    catch (Exception e)
    {
      VeltezoCrashHandler.getInstance().sendExceptionLog(e);
    }
  }
}
