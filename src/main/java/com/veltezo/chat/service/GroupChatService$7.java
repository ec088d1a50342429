package com.veltezo.chat.service;

import android.content.Intent;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.manager.XmppManager;
import org.jivesoftware.smack.ConnectionListener;
import com.veltezo.app.common.log.LogUtils;

class GroupChatService$7
  implements ConnectionListener
{
  final GroupChatService this$0;

  GroupChatService$7(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void connectionClosed()
  {
    LogUtils.i(GroupChatService.TAG, "xmpp connectionClosed");
  }

  public void connectionClosedOnError(Exception paramException)
  {
    LogUtils.i(GroupChatService.TAG, "xmpp connectionClosedOnError");
    // Only a close on error is broadcast. A normal close is just logged.
    this.this$0.sendBroadcast(new Intent("closed_on_error"));
  }

  public void reconnectingIn(int paramInt)
  {
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectingIn {} seconds", Integer.valueOf(paramInt));
    // A countdown of zero means the attempt starts now, so receivers get start_connect only then.
    if (paramInt == 0)
      this.this$0.sendBroadcast(new Intent("start_connect"));
  }

  public void reconnectionFailed(Exception paramException)
  {
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectionFailed");
    this.this$0.sendBroadcast(new Intent("login_failed"));
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectionFailed, send broadcast : {}", "login_failed");
  }

  public void reconnectionSuccessful()
  {
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectionSuccessful");
    // A session that is still authenticated skips login. Otherwise it logs in again with the
    // stored credentials, and if that login fails, onXmppLoginSuccess is not called.
    if (XmppManager.getInstance().isAuthenticated())
      this.this$0.onXmppLoginSuccess();
    else if (XmppManager.getInstance().logIn(XmppConfig.getUserName(), XmppConfig.getPassword()))
      this.this$0.onXmppLoginSuccess();
  }
}
