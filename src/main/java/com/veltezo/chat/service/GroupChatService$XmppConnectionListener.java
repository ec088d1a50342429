/*
 * Smack connection callbacks that log each event and turn it into app broadcasts. A drop on error
 * sends closed_on_error, a reconnect attempt due now sends start_connect, and a failed
 * reconnection sends login_failed; a normal close only logs. After a successful reconnect it calls
 * onXmppLoginSuccess if the session is authenticated. Otherwise it logs in again with the stored
 * credentials and calls it only if that login succeeds.
 */
package com.veltezo.chat.service;

import android.content.Intent;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.manager.XmppManager;
import org.jivesoftware.smack.ConnectionListener;
import com.veltezo.app.common.log.LogUtils;

class GroupChatService$XmppConnectionListener
  implements ConnectionListener
{
  final GroupChatService service;

  GroupChatService$XmppConnectionListener(GroupChatService service)
  {
    this.service = service;
  }

  public void connectionClosed()
  {
    LogUtils.i(GroupChatService.TAG, "xmpp connectionClosed");
  }

  public void connectionClosedOnError(Exception e)
  {
    LogUtils.i(GroupChatService.TAG, "xmpp connectionClosedOnError");
    this.service.sendBroadcast(new Intent("closed_on_error"));
  }

  public void reconnectingIn(int seconds)
  {
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectingIn {} seconds", Integer.valueOf(seconds));
    // Only the call with 0 seconds left is broadcast; calls with time still to wait just log.
    if (seconds == 0)
      this.service.sendBroadcast(new Intent("start_connect"));
  }

  public void reconnectionFailed(Exception e)
  {
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectionFailed");
    this.service.sendBroadcast(new Intent("login_failed"));
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectionFailed, send broadcast : {}", "login_failed");
  }

  public void reconnectionSuccessful()
  {
    LogUtils.i(GroupChatService.TAG, "xmpp reconnectionSuccessful");
    if (XmppManager.getInstance().isAuthenticated())
      this.service.onXmppLoginSuccess();
    else if (XmppManager.getInstance().logIn(XmppConfig.getUserName(), XmppConfig.getPassword()))
      this.service.onXmppLoginSuccess();
  }
}
