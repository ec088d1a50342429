package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 消息提示实体 到店提醒、名片推荐
 *
 */
public class MessageNotificationInfo implements Serializable {
    /**
     业务类型(1、出发提醒 2、旅行中提醒  3、名片推荐 4、生日祝福   6、付款提醒   7、售后催办  8、守护时刻)
     因为不同的业务传输的内容可能会需要不同的格式来处理，所以没有传输json串而是分类别传输给端上
     优势是使消息更便于维护
     */
    public int cat;
    //消息内容
    public String desc;
    //消息时间
    public String pushTime;
    //消息跳转url
    public String url;
    //消息id
    public String messageId;


    /**
     * 用户id
     */
    public int userId;
    /**
     * pushId
     */
    public int pushId;

    /**
     * 名字
     */
    public String nickName;
    /**
     *  头像
     */
    public String avatar;

    /**
     * 性别   0：女   1：男
     */
    public int sex;

    /**
     * 是否为专业领队
     */
    public boolean isGuide;

    /**
     * 年龄
     */
    public int age;
}
