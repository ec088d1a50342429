/*
 * Builds the XMPP body fragment for each kind of outgoing chat: a serviceType element, then a
 * content element whose CDATA holds a JSON-encoded request. Group, serve and private bodies use
 * fixed service types 0, 1 and 2. Consult bodies get theirs from the message's chatType. Group and
 * serve requests take the session id and identity from ChatSessionStore, private requests take the
 * user id from it, and consult requests copy their fields from a ChatMessage. Each builder runs
 * the JSON through extend params (isFinal) and then a timestamp (isStartCharTag); the short
 * overloads pass true for both.
 */
package com.veltezo.chat.utils;

import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.http.webservice.HttpMethod;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.xmpp.XmppSendConsultMessageRequest;
import com.veltezo.chat.model.xmpp.XmppSendGroupMessageRequest;
import com.veltezo.chat.model.xmpp.XmppSendPrivateMessageRequest;
import com.veltezo.chat.model.xmpp.XmppSendServeMessageRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Generate the xmpp message body
 * 
 */
public class XmppUtils {
    /**
     * Group body with service type 0. The groupId and groupType arguments go into the request so
     * the message is tied to that group.
     */
    public static String generateGroupMessageBody(
        String msgKey,
        String content,
        int messageType, 
        long groupId, 
        int groupType, 
        String sourceKey,
        boolean isFinal,
        boolean isStartCharTag) {
        
        XmppSendGroupMessageRequest req = new XmppSendGroupMessageRequest();
        req.sessionID = ChatSessionStore.getSessionId();
        req.userIdentity = ChatSessionStore.getIdentity();
        req.content = content;
        req.groupId = groupId;
        req.groupType = groupType;
        req.msgKey = msgKey;
        req.msgType = messageType;
        req.resourceId = sourceKey;
        
        // Plain string fragment with no enclosing element; the CDATA wrapper lets the JSON's
        // quotes and braces go in without XML escaping.
        StringBuilder builder = new StringBuilder();
        builder.append("<serviceType><![CDATA[0]]></serviceType>");
        builder.append("<content><![CDATA[");
        
        String json = "";
        try {
            json = JsonUtils.encode(req);
        } catch (RuntimeException e) {
            LogUtils.e("generateGroupMessageBody", e.toString());
        }
        // Extend params are added before the timestamp. Swapping the two blocks would change which
        // helper works on the other's output.
        if (isFinal) {
            json = HttpMethod.addExtendParamToJson(json);
        }
        if (isStartCharTag) {
            json = HttpMethod.addTimestampToJson(json);
        }
        builder.append(json);
        builder.append("]]></content>");
        
        return builder.toString();
    }
    
    public static String generateGroupMessageBody(
            String msgKey,
            String content,
            int messageType, 
            long groupId, 
            int groupType, 
            String sourceKey) {
            // Convenience form with both extra steps switched on.
            return generateGroupMessageBody(msgKey, content, messageType, groupId, groupType, sourceKey, true, true);
    }
    
    public static String generateServeMessageBody(
            long clientSendTime,
            String msgKey, 
            String content, 
            int msgType, 
            String resourceID,
            boolean isFinal,
            boolean isStartCharTag) {
        
        // Serve request: session id and identity as for groups, but no group fields, and the
        // client send time is included.
        XmppSendServeMessageRequest req = new XmppSendServeMessageRequest();
        req.sessionID = ChatSessionStore.getSessionId();
        req.userIdentity = ChatSessionStore.getIdentity();
        req.msgType = msgType;
        req.content = content;
        req.resourceId = resourceID;
        req.clientSendTime = clientSendTime;
        req.msgKey = msgKey;
        
        StringBuilder builder = new StringBuilder();
        builder.append("<serviceType><![CDATA[1]]></serviceType>");
        builder.append("<content><![CDATA[");
        
        String json = "";
        try {
            json = JsonUtils.encode(req);
        } catch (RuntimeException e) {
            LogUtils.e("generateServeMessageBody", e.toString());
        }
        if (isFinal) {
            json = HttpMethod.addExtendParamToJson(json);
        }
        if (isStartCharTag) {
            json = HttpMethod.addTimestampToJson(json);
        }
        builder.append(json);
        builder.append("]]></content>");
        
        return builder.toString();
    }
    
    public static String generateServeMessageBody(
            long clientSendTime,
            String msgKey, 
            String content, 
            int msgType, 
            String resourceID) {
        // Convenience form with both extra steps switched on.
        return generateServeMessageBody(clientSendTime, msgKey, content, msgType, resourceID, true, true);
    }
    
    public static String generatePrivateMessageBody(
            long clientSendTime,
            String msgKey, 
            String content, 
            int msgType, 
            String resourceID,
            int audioLen,
            boolean isFinal,
            boolean isStartCharTag) {
           
           // Private request: the user id from ChatSessionStore replaces the session id and
           // identity, and the audio length is carried as audioLenth.
           XmppSendPrivateMessageRequest req = new XmppSendPrivateMessageRequest();
           req.userId = ChatSessionStore.getUserId();
           req.msgType = msgType;
           req.content = content;
           req.resourceId = resourceID;
           req.audioLenth = audioLen;
           req.clientSendTime = clientSendTime;
           req.msgKey = msgKey;
           
           StringBuilder builder = new StringBuilder();
           builder.append("<serviceType><![CDATA[2]]></serviceType>");
           builder.append("<content><![CDATA[");
           
           String json = "";
           try {
               json = JsonUtils.encode(req);
           } catch (RuntimeException e) {
               LogUtils.e("generatePrivateMessageBody", e.toString());
           }
           if (isFinal) {
               json = HttpMethod.addExtendParamToJson(json);
           }
           if (isStartCharTag) {
               json = HttpMethod.addTimestampToJson(json);
           }
           builder.append(json);
           builder.append("]]></content>");
           
           return builder.toString();
       }
    
    public static String generatePrivateMessageBody(
            long clientSendTime,
            String msgKey, 
            String content, 
            int msgType, 
            String resourceID, 
            int audioLen) {
        // Convenience form with both extra steps switched on.
        return generatePrivateMessageBody(clientSendTime, msgKey, content, msgType, resourceID, audioLen, true, true);
    }
    
    public static String generateConsultMessageBody(
            ChatMessage message,
            String resourceId,
            boolean isFinal,
            boolean isStartCharTag) {
           
           // Every field except resourceId comes from the ChatMessage, and sourceFrom is fixed at
           // 0. A message from MessageUtils.convertConsultChatMessageToChatMessage already carries
           // the serviceSessionId and chatType needed here.
           XmppSendConsultMessageRequest req = new XmppSendConsultMessageRequest();
           req.serviceSessionId = message.serviceSessionId;
           req.sourceFrom = 0;
           req.userId = message.userId;
           req.msgType = message.messageType;
           req.content = message.content;
           req.resourceId = resourceId;
           req.audioLenth = message.duration;
           req.clientSendTime = message.sendTime;
           req.msgKey = message.msgKey;
           req.senderAvatar = message.senderImage;
           req.senderNickName = message.senderNickName;
           
           StringBuilder builder = new StringBuilder();
           // The service type follows message.chatType through ChatUtil.chatType2ServiceType,
           // unlike the fixed values in the other builders.
           builder.append("<serviceType><![CDATA["+ChatUtil.chatType2ServiceType(message.chatType)+"]]></serviceType>");
           builder.append("<content><![CDATA[");
           
           String json = "";
           try {
               json = JsonUtils.encode(req);
           } catch (RuntimeException e) {
               LogUtils.e("generateConsultMessageBody", e.toString());
           }
           if (isFinal) {
               json = HttpMethod.addExtendParamToJson(json);
           }
           if (isStartCharTag) {
               json = HttpMethod.addTimestampToJson(json);
           }
           builder.append(json);
           builder.append("]]></content>");
           
           return builder.toString();
       }
    
    public static String generateConsultMessageBody(
            ChatMessage message,
            String resourceId) {
        // Convenience form with both extra steps switched on.
        return generateConsultMessageBody(message, resourceId, true, true);
    }
}
