/*
 * Wraps a list of ConsultHistoryMessage entries in messageList.
 */
package com.veltezo.chat.model;

import java.util.List;

public class ConsultHistoryMessageResponse {
    public List<ConsultHistoryMessage> messageList;
}
