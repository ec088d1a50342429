/*
 * One listener serves two requests: join runs a JoinInterestGroupTask and quit runs a
 * QuitInterestGroupTask, each with the caller's input passed unchanged and no session id added.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.AttentionToInterestInputInfo;
import com.veltezo.chat.model.NotAttentionToInterestInputInfo;

/**
 * 兴趣群请求封装类
 *
 */
public final class InterestGroupProcessor extends BaseProcessorV2<InterestGroupListener> {
    public InterestGroupProcessor(Context context) {
        super(context);
    }

    public final void join(AttentionToInterestInputInfo param) {
        new JoinInterestGroupTask(this).executeWithoutCache(param);
    }

    public final void quit(NotAttentionToInterestInputInfo param) {
        new QuitInterestGroupTask(this).executeWithoutCache(param);
    }
}
