package com.veltezo.chat.model;

import java.util.List;

public class AssistantChatMessage {
    public int pushId;
    public int msgType;
    public String pushTime;
    public int viewType;
    public String title;
    public String desc;
    public String image;
    public String url;
    public List<AssistantChatMessageProductInfo> productList;
}
