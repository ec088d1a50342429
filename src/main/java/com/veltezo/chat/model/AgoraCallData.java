package com.veltezo.chat.model;

/**
 * 声网
 */
public class AgoraCallData {

    /**
     * 声网的channelId,对应出行计划中的一个groupId.
     */
    public String channelId;

    /**
     * 开通声网的聊天室的标题
     */
    public String title;

    /**
     * 聊天室的简介
     */
    public String desc;
}
