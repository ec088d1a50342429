package com.veltezo.chat.model;

import java.util.List;

/**
 * 出发小助手进入，返回数据实体，其中包含后台计算的整页信息
 */
public class MessageJourneyAssistantResponse {
    /**
     * 是否有数据
     */
    public int hasJourneyMsg;
    /**
     * 总页码 用于请求下一页的逻辑，和是否有更多数据的逻辑
     */
    public int totalPage;
    /**
     * Journey消息列表
     */
    public List<MessageJourneyAssistantInfo> journeyMsgList;
}
