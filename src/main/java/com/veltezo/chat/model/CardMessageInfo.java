/*
 * Five public string fields: type name, name description, id description, image URL and view-more
 * text.
 */
package com.veltezo.chat.model;

/**
 * 卡片消息（产品、订单、语音通话）的展示信息。
 */
public class CardMessageInfo {
    public String typeName;
    public String nameDesc;
    public String idDesc;
    public String imageUrl;
    public String viewMoreText;
}
