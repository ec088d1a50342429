package com.veltezo.chat.model;

import java.util.List;

/**
 * 进入订单小助手logicList
 *
 */
public class OrderAssistantMessageData {
    /**
     * 消息列表。
     */
    public List<OrderAssistantChatMessage> orderAssistantMessages;

}
