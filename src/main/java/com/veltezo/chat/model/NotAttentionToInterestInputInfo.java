/*
 * Standalone session, identity and group id fields; it does not extend SessionIdRequest.
 */
package com.veltezo.chat.model;

public class NotAttentionToInterestInputInfo {
    public String sessionID;
    public String userIdentity;
    public long groupId;
}
