/*
 * Extends SimpleGroupInfo with a description string and five int counters.
 */
package com.veltezo.chat.model;

public class GroupSimpleInfo extends SimpleGroupInfo {
    public String groupDesc;
    public int onlineCount;
    public int planningCount;
    public int playingCount;
    public int backCount;
}
