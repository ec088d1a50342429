/*
 * Routes the chat broadcasts registered in bindReceiver onto two paths. Group-list, batch-message
 * and session-update actions dismiss the loading dialog and reload the whole list. Single-message
 * actions pass the serialized ChatMessage to HandleReceivedMessageTask. A notification action
 * becomes a made-up type-4 message for its public-account category. Each path queues its work on
 * the fragment's thread pool, so onReceive itself does no database work.
 */
package com.veltezo.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltezo.app.model.PushInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.utils.ChatUtil;

/**
 * Reloads or updates the session list when chat broadcasts arrive.
 */
class MainReceiver extends BroadcastReceiver {

    final NiuxinSessionFragment fragment;
    
    MainReceiver( NiuxinSessionFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {

        if ( null != intent && intent.getAction() != null ) {

            String intentAction = intent.getAction();

            if ( "action_groupchat_load_grouplist_completed".equals( intentAction ) ||
                    GroupChatService.ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS.equals( intentAction ) ||
                    GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED.equals( intentAction ) ||
                    GroupChatService.ACTION_BATCH_GROUP_MSG_RECEIVED.equals( intentAction ) ||
                    GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED.equals( intentAction ) ||
                    "action_session_updated".equals( intentAction ) ) {

                // Any of these actions ends the first-load wait that onCreate started, which can
                // be earlier than its 10-second fallback dismiss.
                fragment.dismissProgressDialog();
                fragment.runInThreadPool( new LoadSessionListTask( fragment ) );
            } else if ( GroupChatService.ACTION_GROUP_MSG_RECEIVED.equals( intentAction )
                    || GroupChatService.ACTION_XMPP_SERVE_MSG_RECEIVED.equals( intentAction )
                    || GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED.equals( intentAction )
                    || GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED.equals( intentAction ) ) {

                ChatMessage singleMessage = null;
                // If the extra is missing, the broadcast is ignored; nothing reloads the list for
                // it.
                if ( null != intent.getSerializableExtra( GroupChatService.MSG_KEY ) ) {
                    singleMessage = (ChatMessage) intent.getSerializableExtra( GroupChatService.MSG_KEY );
                    if ( singleMessage != null ) {
                        fragment.runInThreadPool( new HandleReceivedMessageTask( fragment, singleMessage ) );
                    }
                }

            }
            else if ("action_notification_received".equals(intentAction)) {

                // For this action the same MSG_KEY extra carries a PushInfo rather than a
                // ChatMessage.
                PushInfo info = (PushInfo)intent.getSerializableExtra(GroupChatService.MSG_KEY);
                if (info != null) {
                    int pushCat = ChatUtil.convertPushCatToPublicAccountType(info.cat);     //转换pushCat
                    boolean isRead = ChatUtil.checkNotificationMessageIsRead(pushCat);
                    // Categories that are already read are skipped, so the session's unread count
                    // is not raised for them.
                    if (!isRead) {
                        String content = ChatUtil.getPublicAccountDescription(fragment.getActivity(), pushCat, true); //公共账号的描述
                        // update session item and database
                        ChatMessage message = new ChatMessage();
                        // Type 4 makes HandleReceivedMessageTask match the session whose id is
                        // String.valueOf(pushCat); for example, pushCat 5 matches sessionId "5".
                        // updateSessionItemWithReceivedMessage then shows content as the latest
                        // message, stamped with the current time.
                        message.chatType = 4;
                        message.groupId = pushCat;
                        message.content = content;
                        fragment.runInThreadPool(new HandleReceivedMessageTask(fragment, message));
                    }
                }
            }
        }
    }
}
