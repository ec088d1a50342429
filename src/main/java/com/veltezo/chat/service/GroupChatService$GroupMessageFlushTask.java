/*
 * Runnable that posts a copy of the service's buffered group messages to its handler as message 4
 * and then empties the buffer; without a handler the buffer is kept.
 */
package com.veltezo.chat.service;

import java.util.ArrayList;

class GroupChatService$GroupMessageFlushTask
  implements Runnable
{
  final GroupChatService service;

  GroupChatService$GroupMessageFlushTask(GroupChatService service)
  {
    this.service = service;
  }

  public void run()
  {
    if (this.service.mHandler != null)
    {
      ArrayList messages = new ArrayList(this.service.mGroupMessageCache);
      this.service.mHandler.obtainMessage(4, messages).sendToTarget();
      this.service.mGroupMessageCache.clear();
    }
  }
}
