package com.veltezo.chat.model;

import java.util.List;

/**
 * 智能消息返回信息。
 */
public class AssistantMessageResponseByIdData {
    /**
     * 智能消息。
     */
    public List<AssistantChatMessage> listForId;
}
