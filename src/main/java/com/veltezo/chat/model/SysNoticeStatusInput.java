/*
 * Session request with a device token and an int notice status.
 */
package com.veltezo.chat.model;

public class SysNoticeStatusInput extends SessionIdRequest {
    public String deviceToken;
    public int status;
}
