/*
 * Holds only a sessionID and does not extend SessionIdRequest.
 */
package com.veltezo.chat.model;

public class UserIdentityRequest {
    public String sessionID;
}
