/*
 * Sends push statistics by creating a new PushStatisticsTask on each call, skipping the cache. The
 * constructor takes no listener, so results reach a listener only if mListener is set elsewhere.
 */
package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.model.entity.push.PushStatisticsInputInfo;

public class PushStatisticsProcessor extends BaseProcessorV2<PushStatisticsListener> {

    /**
     * The task reuses this tag when it logs the result.
     */
    static final String PUSH_LOG_TAG = PushStatisticsProcessor.class.getSimpleName();

    public PushStatisticsProcessor(Context context) {
        super(context);
    }

    public void sendPushStatistics(PushStatisticsInputInfo inputInfo) {
        new PushStatisticsTask(this, (byte) 0).executeWithoutCache(inputInfo);
    }

}
