package com.veltezo.chat.model;

/**
 * 扩展跳转链接。
 *
 */
public class FAQExtendLink {

    /**
     * 文本内容。
     */
    public String text;

    /**
     * 跳转链接。
     */
    public String linkUrl;

    /**
     * 是否是图片。
     */
    public boolean flag;

    /**
     * 1：跳转至单聊。
     * 2：跳转至动态首页。
     * 3.跳转至扩展H5。
     */

    public int actionType;

}
