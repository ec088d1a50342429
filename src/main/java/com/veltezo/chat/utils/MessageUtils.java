/*
 * Turns incoming XMPP message models and HTTP history results into the ChatMessage model, filters
 * history lists by accepted message type, and saves consult history through ChatDatabaseHelper.
 * Each converter builds a new ChatMessage and sets fixed values where the source gives none:
 * groupId 0 except in the history list, messageId 0 and senderTourStatus "0". chatType is set per
 * source: 2 for private, 1 for serve, and caller-supplied for consult. Both filter methods share
 * the one whitelist in isMessageTypeAccepted.
 */
package com.veltezo.chat.utils;

import android.content.Context;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.MessageInfo;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.model.xmpp.ServeChatMessage;
import com.veltezo.chat.state.ChatSessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Message type related function set
 * 
 */
public class MessageUtils {
    /**
     * Passes null nickname and avatar, so the sender's display fields stay null for the caller to
     * fill.
     */
    public static ChatMessage convertPrivateMessageToChatMessage(PrivateChatMessage privateMsg) {
        return convertPrivateMessageToChatMessage(privateMsg, null, null);
    }
    
    /**
     * userType is fixed at 0 and chatType at 2. The sender's nickname and avatar come from the
     * arguments, not from the XMPP message.
     */
    public static ChatMessage convertPrivateMessageToChatMessage(PrivateChatMessage privateMsg, String nickname, String avatar) {
        ChatMessage message = new ChatMessage();
        message.userType = 0;
        message.messageType = privateMsg.msgType;
        message.content = privateMsg.content;
        message.sendTime = privateMsg.clientSendTime;
        message.msgKey = privateMsg.msgKey;
        message.duration = privateMsg.audioLenth;
        message.chatType = 2;
        message.senderIdentity = privateMsg.senderJID;
        message.toJID = privateMsg.toJID;
        message.userId = privateMsg.userId;
        message.senderNickName = nickname;
        message.senderImage = avatar;
        message.groupId = 0;
        message.senderTourStatus = "0";
        message.messageId = 0;
        
        return message;
    }
    
    /**
     * chatType comes from the caller, unlike the private and serve converters. serviceSessionId
     * and chatType are both kept because generateConsultMessageBody in XmppUtils reads them when
     * replying.
     */
    public static ChatMessage convertConsultChatMessageToChatMessage(ConsultChatMessage consultMsg, int chatType) {
        ChatMessage message = new ChatMessage();
        message.userType = 0;
        message.messageType = consultMsg.msgType;
        message.content = consultMsg.content;
        message.sendTime = consultMsg.clientSendTime;
        message.msgKey = consultMsg.msgKey;
        message.duration = consultMsg.audioLenth;
        message.chatType = chatType;
        message.senderIdentity = consultMsg.senderJID;
        message.toJID = consultMsg.toJID;
        message.userId = consultMsg.userId;
        message.senderImage = consultMsg.senderAvatar;
        message.senderNickName = consultMsg.senderNickName;
        message.groupId = 0;
        message.senderTourStatus = "0";
        message.messageId = 0;
        message.serviceSessionId = consultMsg.serviceSessionId;
        return message;
    }
    
    /**
     * userId is 0 and userType comes from the message. The sender identity is filled from
     * ChatSessionStore only when isMine is true, and is otherwise empty.
     */
    public static ChatMessage convertServeMessageToChatMessage(ServeChatMessage serveMsg, boolean isMine) {
        ChatMessage message = new ChatMessage();
        message.userType = serveMsg.userType;
        message.messageType = serveMsg.messageType;
        message.content = serveMsg.content;
        message.sendTime = serveMsg.clientSendTime;
        message.msgKey = serveMsg.msgKey;
        message.duration = serveMsg.audioLenth;
        message.senderImage = serveMsg.headImgUrl;
        message.senderNickName = serveMsg.nickname;
        message.chatType = 1;
        message.groupId = 0;
        message.senderIdentity = isMine ? ChatSessionStore.getIdentity() : "";
        message.userId = 0;
        message.senderTourStatus = "0";
        message.messageId = 0;
        
        return message;
    }
    
    /**
     * A null list gives an empty list. groupId and groupType are taken from the arguments for
     * every entry, and the numeric travel_status is turned into text for senderTourStatus.
     */
    public static List<ChatMessage> convertToChatMessageList(List<MessageInfo> httpResultList, long groupId, int groupType) {
        List<ChatMessage> messageList = new ArrayList<ChatMessage>();
        if (httpResultList != null) {
            ChatMessage message = null;
            for (MessageInfo msg : httpResultList) {
                message = new ChatMessage();
                message.userType = msg.userType;
                message.senderIdentity = msg.senderIdentity;
                message.content = msg.content;
                message.messageId = msg.messageId;
                message.groupId = groupId;
                message.groupType = groupType;
                message.userId = msg.userId;
                message.messageType = msg.messageType;
                message.msgKey = msg.msgKey;
                message.sendTime = msg.sendTime;
                message.duration = msg.audioLen;
                message.senderTourStatus = String.valueOf(msg.travel_status);
                message.senderImage = msg.smallAvatarUrl;
                message.senderNickName = msg.nickname;
                messageList.add(message);
            }
        }
        return messageList;
    }

    /**
     * Keeps non-null entries whose messageType passes isMessageTypeAccepted, in their original
     * order. A null list argument makes the for-each throw NullPointerException.
     */
    public static List<MessageInfo> filterMessageType(List<MessageInfo> httpResultList) {
        List<MessageInfo> messageList = new ArrayList<MessageInfo>();
        
        for(MessageInfo msg : httpResultList) {
            if(msg != null && isMessageTypeAccepted(msg.messageType)) {
                messageList.add(msg);
            }
        }
        
        return messageList;
    }

    
    /**
     * Same filtering as filterMessageType, applied to ConsultHistoryMessage.msgType.
     */
    public static List<ConsultHistoryMessage> filterConsultMessageType(List<ConsultHistoryMessage> httpResultList) {
        List<ConsultHistoryMessage> messageList = new ArrayList<ConsultHistoryMessage>();
        
        for(ConsultHistoryMessage msg : httpResultList) {
            if(msg != null && isMessageTypeAccepted(msg.msgType)) {
                messageList.add(msg);
            }
        }
        
        return messageList;
    }
    
    /**
     * Saves a page of consult history; messages the server sent without their service session are
     * filed under serviceSessionId, the chat they were requested for.
     */
    public static void saveConsultHistoryMessagesToDB(Context context, List<ConsultHistoryMessage> messages,
                                                      String serviceSessionId, int chatType) {
        // Changes the caller's objects in place. Only entries with a null serviceSessionId are
        // filled, so entries that already carry one keep it.
        for (ConsultHistoryMessage msg : messages) {
            if (msg.serviceSessionId == null) {
                msg.serviceSessionId = serviceSessionId;
            }
        }
        ChatDatabaseHelper.getInstance(context).saveConsultHistoryMessages(messages);
    }

    /**
     * Accepts types 0, 1, 2, 4, 5, 6, 7, 8 and 10. Types 3 and 9, negatives and anything above 10
     * are rejected.
     */
    public static boolean isMessageTypeAccepted(int type) {
        boolean ok;
        
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                ok = true;
                break;
            default:
                ok = false;
                break;
        }
        return ok;
    }
}
