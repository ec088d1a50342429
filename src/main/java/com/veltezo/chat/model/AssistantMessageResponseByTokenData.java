/*
 * Response data that wraps a list of AssistantChatMessage entries in listForTarget.
 */
package com.veltezo.chat.model;

import java.util.List;

public class AssistantMessageResponseByTokenData {
    public List<AssistantChatMessage> listForTarget;
}
