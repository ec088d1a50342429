/*
 * Request holder with session, user identity, group id and an isOnlyGetCount flag.
 */
package com.veltezo.chat.model;

public class EntourageGroupMemberRequest {
    public String sessionId;
    public String userIdentity;
    public long groupId;
    public boolean isOnlyGetCount;
}
