/*
 * Request holder carrying a session id, an int cat, a token and a tag list.
 */
package com.veltezo.chat.model;

import java.util.List;

public class AssistantMessageByTokenRequest {
    public String sessionId;
    public int cat;
    public String token;
    public List<String> tagList;
}
