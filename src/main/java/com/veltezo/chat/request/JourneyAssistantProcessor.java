/*
 * Forwards a caller-built journey assistant request unchanged to a new JourneyAssistantTask, run
 * without cache, whose result goes to this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.MessageJourneyAssistantRequest;

/**
 * 获取行程小助手信息请求封装类
 */
public final class JourneyAssistantProcessor extends BaseProcessorV2<JourneyAssistantListener> {
    public JourneyAssistantProcessor(Context context) {
        super(context);
    }

    public final void request(MessageJourneyAssistantRequest param) {
        new JourneyAssistantTask(this).executeWithoutCache(param);
    }
}
