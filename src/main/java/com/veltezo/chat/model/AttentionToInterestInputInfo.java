/*
 * Input holder with session id, user identity, long group id and int travel status.
 */
package com.veltezo.chat.model;

public class AttentionToInterestInputInfo {
    public String sessionId;
    public String userIdentity;
    public long groupId;
    public int travelStatus;
}
