/*
 * Broadcast receiver that turns app, notification and chat-message intents into work on
 * GroupChatService, mostly by posting numbered messages to its handler. Loading the group list
 * posts message 1. Going to the background schedules message 18 five minutes out while XMPP is up.
 * Coming back to the foreground cancels it and posts 17 when XMPP is down, under the conditions
 * below. Notification clicks cancel notification 1 and open a screen by chat type. Other intents
 * carrying a ChatMessage under MSG_KEY are routed by action to the group, private or consult
 * dispatchers, to handler message 12, or to a member request.
 */
package com.veltezo.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;

public class GroupChatService$GroupChatMessageReceiver extends BroadcastReceiver
{
  final GroupChatService service;

  public GroupChatService$GroupChatMessageReceiver(GroupChatService service)
  {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    LogUtils.d(GroupChatService.TAG, "MessageReceiver onReceive : action is {}", action);
    if ("action_groupchat_load_grouplist".equals(action))
    {
      if (this.service.mHandler != null)
        this.service.mHandler.sendEmptyMessage(1);
    }
    else if ("action_app_go_background".equals(action))
    {
      if ((XmppManager.getInstance().isXmppAvailable()) && (this.service.mHandler != null))
      {
        // Removing the pending 18 first keeps a single scheduled run, so repeated background
        // intents restart the 300000 ms (5 minute) countdown rather than stacking.
        this.service.mHandler.removeMessages(18);
        this.service.mHandler.sendEmptyMessageDelayed(18, 300000L);
        LogUtils.d("smack", "app go to background, xmpp will disconnect after 5 min");
      }
    }
    else if ("action_app_back_foreground".equals(action))
    {
      if ((ChatSessionStore.isLogin()) && (this.service.mHandler != null))
      {
        // From the group chat screen, a dropped connection is enough to reconnect. Elsewhere it
        // also needs keep-connection on and one earlier successful connect.
        if (intent.getBooleanExtra("is_group_chat_activity", false))
        {
          if (!XmppManager.getInstance().isXmppAvailable())
          {
            LogUtils.d("smack", "app back to foreground, xmpp restart");
            // Cancelling the delayed 18 set on going to the background stops it from running after
            // the restart posted as 17.
            this.service.mHandler.removeMessages(18);
            this.service.mHandler.sendEmptyMessage(17);
          }
        }
        else if ((ChatSessionStore.isKeepXmppConnection()) && (ChatSessionStore.isHasXmppOnceConnected()) && (!XmppManager.getInstance().isXmppAvailable()))
        {
          LogUtils.d(GroupChatService.TAG, "app back to foreground, xmpp restart");
          this.service.mHandler.removeMessages(18);
          this.service.mHandler.sendEmptyMessage(17);
        }
      }
    }
    else
    {
      if ("notification_clicked".equals(action))
      {
        LogUtils.d(GroupChatService.TAG, "notification_clicked, intent is {}", intent);
        this.service.mNotificationManager.cancel(1);
        // A missing extra gives -1, which falls to default and opens nothing. Types 0, 3, 6 and 7
        // all go to the home page, and 2 opens the private chat for the jid extra.
        int chatType = intent.getIntExtra("chat_type", -1);
        switch (chatType)
        {
        case 0:
          ChatUtil.jumpToHomePage(this.service);
          break;
        case 2:
          ChatUtil.jumpToPrivateChattingActivity(this.service, intent.getStringExtra("jid"), true);
          break;
        case 3:
          ChatUtil.jumpToHomePage(this.service);
          break;
        case 6:
          ChatUtil.jumpToHomePage(this.service);
          break;
        case 7:
          ChatUtil.jumpToHomePage(this.service);
          break;
        default:
          break;
        }
      }
      else if ("action_require_chat_count".equals(action))
      {
        LogUtils.i(GroupChatService.TAG, "onReceive, action is {}", action);
        this.service.broadcastChatCount();
      }
      // Reached by every action not handled above, including notification_clicked and the count
      // request. Only the actions tested below do anything with the message.
      ChatMessage chatMessage = (ChatMessage)intent.getSerializableExtra(GroupChatService.MSG_KEY);
      if (chatMessage != null)
      {
        // Push-delivered, XMPP group and self-sent group messages share one dispatcher, which also
        // receives the action.
        if ((GroupChatService.ACTION_JPUSH_RECEIVER_RECEIVED_MSG.equals(action)) || (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_GROUP_MSG.equals(action)) || (GroupChatService.ACTION_XMPP_RECEIVED_SELF_GROUP_MSG.equals(action)))
          this.service.dispatchGroupMessage(action, chatMessage);
        else if (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG.equals(action))
          this.service.dispatchPrivateMessage(chatMessage);
        else if (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_CONSULT_MSG.equals(action))
          this.service.dispatchConsultMessage(chatMessage);
        else if (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_SERVE_MSG.equals(action))
        {
          if (this.service.mHandler != null)
          {
            Message message = this.service.mHandler.obtainMessage(12, chatMessage);
            this.service.mHandler.sendMessage(message);
          }
          // Serve messages raise a notification only when the global prompt is on and chatStatus
          // shows the user is not in a chat.
          if ((ChatSessionStore.isGlobalMessagePromptOn()) && (ChatSessionStore.chatStatus.equals("not in chatting")))
            this.service.performNotifyMessage(chatMessage);
        }
        else if (GroupChatService.ACTION_REQUEST_GROUP_MEMBER.equals(action))
        {
          long groupId = chatMessage.groupId;
          if (this.service.mHandler != null)
          {
            // Only the group id from the message is used; it rides on message 7 as a Long.
            Message message = this.service.mHandler.obtainMessage(7, Long.valueOf(groupId));
            this.service.mHandler.sendMessage(message);
          }
        }
      }
    }
  }
}
