/*
 * Card-style message fields whose messageId is a String, unlike the long ids in the other message
 * types.
 */
package com.veltezo.chat.model;

public class OrderAssistantChatMessage {
    public String messageId;
    public int styleType;
    public String title;
    public String desc;
    public String image;
    public String url;
    public String avatar;
    public String nickName;
    // 秒
    public long sendTime;
}
