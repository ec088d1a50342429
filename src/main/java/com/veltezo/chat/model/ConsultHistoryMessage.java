/*
 * Adds a long messageId to the fields inherited from XmppSendConsultMessageRequest.
 */
package com.veltezo.chat.model;

import com.veltezo.chat.model.xmpp.XmppSendConsultMessageRequest;

/**
 * 服务端返回的咨询历史消息，字段与发送的咨询消息相同。
 */
public class ConsultHistoryMessage extends XmppSendConsultMessageRequest {
    public long messageId;
}
