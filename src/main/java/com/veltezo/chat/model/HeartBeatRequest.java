/*
 * Heartbeat request holding a session id, a group id and a long updateTime.
 */
package com.veltezo.chat.model;

public class HeartBeatRequest {
    public String sessionID;
    public long groupId;
    public long updateTime;
}
