/*
 * The current user's own chat profile together with their notice and receive switches. A new
 * instance does not start every field at zero: sex starts at 9, marry at 2 and open at 0, while
 * all of the prompt, receive and notice switches start true. toString gives a multi-line summary
 * of only part of the profile.
 */
package com.veltezo.chat.model;

import java.util.List;

/**
 * 用户自身的信息。
 */
public class UserIdentityResponse {

    /**
     * 用户在聊天中的身份标识。
     */
    public String identity;

    /**
     * 用户类型。
     */
    public int userType;

    /**
     * 昵称。
     */
    public String nickName;

    /**
     * 性别。
     */
    public int sex = 9;

    /**
     * 生日。
     */
    public String birthday;

    /**
     * 婚姻状态。
     */
    public int marry = 2;

    /**
     * 个性签名。
     */
    public String signature;

    /**
     * 驻地。
     */
    public String places;

    /**
     * 年龄。
     */
    public int age;

    /**
     * 标签。
     */
    public String sign;

    /**
     * 头像。
     */
    public String avatar;

    /**
     * 开关,
     * 现在用这个字段标识群加入成功与失败，1表示成功，0表示相反
     */
    public int open = 0;

    /**
     * 群头像
     */
    public String groupImageUrl;

    /**
     * 群名称
     */
    public String groupName;

    /**
     * 是否不可加入当前群
     * 领队群不可在此开关中修改状态
     */
    public boolean entourageOpen;

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 大头像
     */
    public String largeAvatar;

    /**
     * 省市
     */
    public String provinceAndCity;

    /**
     * 是否是新用户
     */
    public boolean isNewUser;

    /**
     * agoraEnabled
     */
    public boolean agoraEnabled;

    /**
     * 是否需要保活声网聊天室的xmpp。
     */
    public boolean keepXmppConnection;

    /**
     * 点对点消息提示是否为弱提示
     */
    public boolean privateMessagePrompt = true;

    /**
     * 群聊消息提示是否为弱提示
     */
    public boolean groupMessagePrompt = true;

    /**
     * 服务消息提示是否为强提示
     */
    public boolean serviceMessagePrompt = true;

    /**
     * 语音消息接收开关：
     * true：允许接收
     * false：不允许接收
     */
    public boolean receivePrivateMessage = true;

    /**
     * 群聊语音消息接收开关：
     * true：允许接收
     * false：不允许接收
     */
    public boolean receiveGroupMessage = true;

    /**
     * 群聊成员通知开关，默认开启
     */
    public boolean openNotice = true;

    /**
     * 接收推送通知， 默认允许
     */
    public boolean receivePushNotice = true;

    /**
     * 出行小助手通知开关，默认开启
     */
    public boolean travelAssistantNotice = true;

    /**
     * 是否支持P2P消息。
     * true：接收单聊消息
     * false：不接收单聊消息
     */
    public boolean supportP2pMessage;

    /**
     * Has no initializer, so it stays null until it is set.
     */
    public List<GroupTravelStatus> travelStatusArray;

    @Override
    public String toString() {
        // Writes one "label:value" line per field, so nickName "a" and the default sex give
        // "nickName:a\nsex:9\n" at the start. userId, identity and the switch fields are left out.
        // The last three entries (isNewUser, groupImageUrl, groupName) carry no field name in
        // their label and can only be told apart by their order.
        return "nickName:" + nickName + "\n" +
                "sex:" + sex + "\n" +
                "birthday:" + birthday + "\n" +
                "marry:" + marry + "\n" +
                "signature:" + signature + "\n" +
                "places:" + places + "\n" +
                "age:" + age + "\n" +
                "sign:" + sign + "\n" +
                "avator:" + avatar + "\n" +
                " :" + isNewUser + "\n" +
                " : " + groupImageUrl + "\n" +
                " : " + groupName;
    }
}
