/*
 * Carries a list of MessageInfo entries; the list stays null until it is assigned.
 */
package com.veltezo.chat.model;

import java.util.List;

public class MessageHistoryResponse {
    public List<MessageInfo> messageList;
}
