/*
 * Request holder: session, user identity, group id and lastUpdateTime as a string.
 */
package com.veltezo.chat.model;

public class GroupMemberRequest {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public String lastUpdateTime;
}
