/*
 * Request fields for changing a travel status within one group.
 */
package com.veltezo.chat.model;

public class ModifyTourStatusRequest {
    public String sessionID;
    public String userIdentity;
    public long groupId;
    public int travelStatus;
}
