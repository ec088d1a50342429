/*
 * Sends a caller-built message history request unchanged, with no session id added here, through a
 * new MessageHistoryTask that reports to this listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.MessageHistoryRequest;

/**
 * 消息记录请求封装类
 *
 */
public final class MessageHistoryProcessor extends BaseProcessorV2<MessageHistoryListener> {
    public MessageHistoryProcessor(Context context) {
        super(context);
    }

    public final void request(MessageHistoryRequest param) {
        new MessageHistoryTask(this).executeWithoutCache(param);
    }
}
