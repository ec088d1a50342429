/*
 * Session request extended with a serviceSessionId String.
 */
package com.veltezo.chat.model;

public class ServiceSessionIdRequest extends SessionIdRequest {
    public String serviceSessionId;
}
