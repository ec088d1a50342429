/*
 * Runnable that posts a copy of the service's buffered consult messages to its handler as message
 * 22, with arg1 set to 1, and then empties the buffer.
 */
package com.veltezo.chat.service;

import android.os.Message;

import java.util.ArrayList;

class GroupChatService$ConsultMessageFlushTask
  implements Runnable
{
  final GroupChatService service;

  GroupChatService$ConsultMessageFlushTask(GroupChatService service)
  {
    this.service = service;
  }

  public void run()
  {
    if (this.service.mHandler != null)
    {
      // Copying first means the clear below leaves the list sent to the handler intact.
      ArrayList messages = new ArrayList(this.service.mConsultMessageCache);
      Message message = this.service.mHandler.obtainMessage(22, messages);
      message.arg1 = 1;
      message.sendToTarget();
      this.service.mConsultMessageCache.clear();
    }
  }
}
