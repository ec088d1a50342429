/*
 * Posts push statistics to the statisticNotification endpoint for a PushStatisticsProcessor. On
 * success the listener, if any, gets the response and the server's success flag is logged. On
 * failure the base error handling runs, then the listener, if any, gets the exception.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.entity.push.PushStatisticsInputInfo;
import com.veltezo.app.model.entity.push.PushStatisticsResponseInfo;

final class PushStatisticsTask extends
        BaseProcessorV2<PushStatisticsListener>.ProcessorTask<PushStatisticsInputInfo, PushStatisticsResponseInfo> {

    final PushStatisticsProcessor pushProcessor;

    /**
     * Default constructor.
     *
     * @param processor
     *            The callee processor.
     */
    private PushStatisticsTask(PushStatisticsProcessor processor) {
        processor.super();
        this.pushProcessor = processor;
    }

    PushStatisticsTask(PushStatisticsProcessor processor, byte ignored) {
        this(processor);
    }

    @Override
    protected UrlFactory getRequestUrl() {
        return ApiEndpoint.statisticNotification;
    }

    @Override
    protected void requestCallback(PushStatisticsResponseInfo data, boolean requestCache) {
        // The processor's constructor never sets mListener, so this check keeps a listener-less
        // send from throwing.
        if (pushProcessor.mListener != null) {
            pushProcessor.mListener.onPushStatisticsLoaded(data);
        }
        if (data != null) {
            LogUtils.e(PushStatisticsProcessor.PUSH_LOG_TAG, "send push statistics is=======" + data.success);
        }
    }

    @Override
    protected void onError(RestRequestException e) {
        super.onError(e);
        // The same null guard applies on the error path.
        if (pushProcessor.mListener != null) {
            pushProcessor.mListener.onPushStatisticsLoadFailed(e);
        }
    }
}
