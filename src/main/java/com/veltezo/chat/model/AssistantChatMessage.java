/*
 * Message record with public fields, whose equals and hashCode depend only on pushId.
 */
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

    /** The same push: the same message id. */
    @Override
    public boolean equals(Object other) {
        return other instanceof AssistantChatMessage && ((AssistantChatMessage) other).pushId == pushId;
    }

    /**
     * Returning pushId keeps hashCode in step with equals, so two messages with pushId 7 both hash
     * to 7.
     */
    @Override
    public int hashCode() {
        return pushId;
    }
}
