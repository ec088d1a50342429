/*
 * Group switch change whose status is an int rather than a boolean.
 */
package com.veltezo.chat.model;

public class SendSwitchChangeRequestInfo {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int statusType;
    public int status;
}
