package com.veltezo.chat.model;

/**
 * 会话id信息。
 */
public class SessionIdRequest {

    /**
     * 会话id。
     */
    public String sessionId;
}
