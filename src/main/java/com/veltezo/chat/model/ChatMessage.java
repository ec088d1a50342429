/*
 * Serializable body of one chat message, holding the sender, receiver, content and type fields.
 * isSelfSend compares the sender's userId with the current user id held by ChatSessionStore.
 * getPrivateContactJID builds on isSelfSend to pick the other party's JID in a one-to-one chat.
 */
package com.veltezo.chat.model;

import com.veltezo.chat.state.ChatSessionStore;

import java.io.Serializable;

/**
 * 消息body。
 */
public class ChatMessage implements Serializable {

    /**
     * 消息类型：普通文本、产品分享、网页链接。
     */
    public static final int MESSAGE_NORMAL = 0;
    /**
     * The type values are not sequential: product shares use 5 and web links use 3, so match
     * messageType against these constants rather than assuming an order.
     */
    public static final int MESSAGE_PRODUCT = 5;
    public static final int MESSAGE_WEB_LINK = 3;

    /**
     * 发送方uid。
     */
    public long userId;

    /**
     * 发送消息的jid，即该发送消息的xmpp号。
     */
    public String senderIdentity;

    /**
     * 发送消息的用户头像。
     */
    public String senderImage;

    /**
     * 发送消息的用户昵称。
     */
    public String senderNickName;

    /**
     * 接收方xmppId。
     */
    public String toJID;

    /**
     * 发送方用户类型。
     */
    public int userType;

    /**
     * 群id。
     */
    public long groupId;

    /**
     * 消息文本内容。
     * 如果是文本消息则为消息文本
     * 如果是语音消息，则为该语音的服务端地址
     */
    public String content;

    /**
     * APP本地使用的本地语音路径。
     * 声音文件上传，下载到手机后的文件路径。
     */
    public String localPath;

    /**
     * 发送方用户状态。
     */
    public String senderTourStatus;

    /**
     * 发送时间时间戳。
     */
    public long sendTime;

    /**
     * 消息类型。
     */
    public int messageType;  //8:出发日期  9:问候卡片

    /**
     * 会话标识。
     */
    public String msgKey;

    /**
     * 是否已读。
     */
    public boolean isRead;

    /**
     * 消息id，可用于分页。
     */
    public long messageId;

    /**
     * 会话id。
     */
    public String serviceSessionId;

    /**
     * 语音时长。
     */
    public int duration;

    /**
     * 群组类型。
     */
    public int groupType; //2:团期话题群

    /**
     * 聊天记录来源
     * CHAT_TYPE_SMALL_GROUP        -- 遏制群聊
     * CHAT_TYPE_CONSULT_ITINERARY -- "AI服务"
     */

    public int chatType;

    /**
     * 产品分享消息的产品信息。
     */
    public ProductInfo productInfo;

    /**
     * 网页链接消息的链接地址。
     */
    public String message;

    /**
     * Serializable because ChatMessage holds it in productInfo, and Java serialization of a
     * ChatMessage would throw NotSerializableException if this field's type were not serializable.
     */
    public static class ProductInfo implements Serializable {
        public int productId;
        public String productName;
        public String product_url;
    }


    /**
     * 接收方判断是否为自己发送的消息
     *
     * @return true代表自己发送，false代表别人发送
     */
    public boolean isSelfSend() {
        // Reads the current user id at call time, so the result follows whoever is logged in at
        // that moment; for example, userId 42 with a stored id of 42 gives true.
        return userId == ChatSessionStore.getUserId();
    }

    /**
     *
     * 单聊对方的JID。
     */
    public String getPrivateContactJID() {
        // For a message the current user sent, the other party is the receiver toJID; otherwise it
        // is the sender, senderIdentity.
        return isSelfSend() ? toJID : senderIdentity;
    }

}
