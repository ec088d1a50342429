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

/**
 * Routes app broadcasts to the handler. Message 1 loads the group list, 17 restarts XMPP and 18 is
 * the delayed disconnect.
 */
public class GroupChatService$GroupChatMessageReceiver extends BroadcastReceiver
{
  final GroupChatService this$0;

  public GroupChatService$GroupChatMessageReceiver(GroupChatService paramGroupChatService)
  {
    this.this$0 = paramGroupChatService;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    LogUtils.d(GroupChatService.TAG, "MessageReceiver onReceive : action is {}", str);
    if ("action_groupchat_load_grouplist".equals(str))
    {
      if (this.this$0.mHandler != null)
        this.this$0.mHandler.sendEmptyMessage(1);
    }
    else if ("action_app_go_background".equals(str))
    {
      if ((XmppManager.getInstance().isXmppAvailable()) && (this.this$0.mHandler != null))
      {
        // A pending disconnect is dropped first, so repeated background events restart the
        // 5-minute (300000 ms) countdown instead of queueing several.
        this.this$0.mHandler.removeMessages(18);
        this.this$0.mHandler.sendEmptyMessageDelayed(18, 300000L);
        LogUtils.d("smack", "app go to background, xmpp will disconnect after 5 min");
      }
    }
    else if ("action_app_back_foreground".equals(str))
    {
      if ((ChatSessionStore.isLogin()) && (this.this$0.mHandler != null))
      {
        // From the group chat screen, XMPP restarts whenever it is down. Elsewhere it restarts
        // only if keeping the connection is on and it has connected before.
        if (paramIntent.getBooleanExtra("is_group_chat_activity", false))
        {
          if (!XmppManager.getInstance().isXmppAvailable())
          {
            LogUtils.d("smack", "app back to foreground, xmpp restart");
            // The pending delayed disconnect is cancelled before the restart is queued.
            this.this$0.mHandler.removeMessages(18);
            this.this$0.mHandler.sendEmptyMessage(17);
          }
        }
        else if ((ChatSessionStore.isKeepXmppConnection()) && (ChatSessionStore.isHasXmppOnceConnected()) && (!XmppManager.getInstance().isXmppAvailable()))
        {
          LogUtils.d(GroupChatService.TAG, "app back to foreground, xmpp restart");
          this.this$0.mHandler.removeMessages(18);
          this.this$0.mHandler.sendEmptyMessage(17);
        }
      }
    }
    else
    {
      if ("notification_clicked".equals(str))
      {
        LogUtils.d(GroupChatService.TAG, "notification_clicked, intent is {}", paramIntent);
        this.this$0.mNotificationManager.cancel(1);
        // A missing extra gives -1, which hits the default case, so only the notification cancel
        // above happens.
        int i = paramIntent.getIntExtra("chat_type", -1);
        switch (i)
        {
        case 0:
          ChatUtil.jumpToHomePage(this.this$0);
          break;
        case 2:
          ChatUtil.jumpToPrivateChattingActivity(this.this$0, paramIntent.getStringExtra("jid"), true);
          break;
        case 3:
          ChatUtil.jumpToHomePage(this.this$0);
          break;
        case 6:
          ChatUtil.jumpToHomePage(this.this$0);
          break;
        case 7:
          ChatUtil.jumpToHomePage(this.this$0);
          break;
        default:
          break;
        }
      }
      else if ("action_require_chat_count".equals(str))
      {
        LogUtils.i(GroupChatService.TAG, "onReceive, action is {}", str);
        this.this$0.broadcastChatCount();
      }
      // This runs for every action in this branch, including notification_clicked and chat count
      // requests. Intents without a message extra stop here.
      ChatMessage localChatMessage = (ChatMessage)paramIntent.getSerializableExtra(GroupChatService.MSG_KEY);
      if (localChatMessage != null)
      {
        if ((GroupChatService.ACTION_JPUSH_RECEIVER_RECEIVED_MSG.equals(str)) || (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_GROUP_MSG.equals(str)) || (GroupChatService.ACTION_XMPP_RECEIVED_SELF_GROUP_MSG.equals(str)))
          this.this$0.dispatchGroupMessage(str, localChatMessage);
        else if (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG.equals(str))
          this.this$0.dispatchPrivateMessage(localChatMessage);
        else if (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_CONSULT_MSG.equals(str))
          this.this$0.dispatchConsultMessage(localChatMessage);
        else if (GroupChatService.ACTION_XMPP_LISTENER_RECEIVED_SERVE_MSG.equals(str))
        {
          // Service messages go to handler message 12 and may also raise a notification.
          if (this.this$0.mHandler != null)
          {
            Message localMessage = this.this$0.mHandler.obtainMessage(12, localChatMessage);
            this.this$0.mHandler.sendMessage(localMessage);
          }
          // The notification is shown only when global prompts are on and the user is not in a
          // chat.
          if ((ChatSessionStore.isGlobalMessagePromptOn()) && (ChatSessionStore.chatStatus.equals("not in chatting")))
            this.this$0.performNotifyMessage(localChatMessage);
        }
        else if (GroupChatService.ACTION_REQUEST_GROUP_MEMBER.equals(str))
        {
          // The group id reaches handler message 7 boxed as a Long.
          long l = localChatMessage.groupId;
          if (this.this$0.mHandler != null)
          {
            Message localMessage = this.this$0.mHandler.obtainMessage(7, Long.valueOf(l));
            this.this$0.mHandler.sendMessage(localMessage);
          }
        }
      }
    }
  }
}
