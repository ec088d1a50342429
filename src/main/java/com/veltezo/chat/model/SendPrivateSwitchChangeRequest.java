/*
 * Private switch change: session, contact user, switch type and a boolean status.
 */
package com.veltezo.chat.model;

public class SendPrivateSwitchChangeRequest {
    public String sessionId;
    public long contactUserId;
    public int type;
    public boolean status;
}
