/*
 * Group push payload with abbreviated field names; each call to convertToChatMessage builds a new
 * ChatMessage and copies every field into it one to one.
 */
package com.veltezo.chat.model;

/**
 * 群消息推送（XMPP群聊消息体），字段名为服务端的缩写。
 */
public class PushMessage {
    public long gId;  // 群id
    public int gt;    // 群类型
    public long mId;  // 消息id
    public String mk; // msgKey
    public int mt;    // 消息类型，-1 群成员变化，-2 群列表变化
    public String c;  // 内容
    public long st;   // 发送时间
    public long uId;  // 发送方uid
    public String sId; // 发送方identity
    public int ut;    // 发送方用户类型
    public int al;    // 语音时长
    public int ts;    // 发送方出游状态
    public String av; // 发送方头像
    public String nn; // 发送方昵称

    public ChatMessage convertToChatMessage() {
        ChatMessage message = new ChatMessage();
        message.groupId = gId;
        message.groupType = gt;
        message.messageId = mId;
        message.msgKey = mk;
        message.messageType = mt;
        message.content = c;
        message.sendTime = st;
        message.userId = uId;
        message.senderIdentity = sId;
        message.userType = ut;
        // The voice length al is stored as the message duration.
        message.duration = al;
        // ts becomes text: a status of 2 is stored as "2", and an unset ts stays 0 and yields "0".
        message.senderTourStatus = String.valueOf(ts);
        message.senderImage = av;
        message.senderNickName = nn;
        return message;
    }
}
