/*
 * Callback for the push statistics request. It receives the decoded response on success or the
 * request exception on failure.
 */
package com.veltezo.app.processor;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.model.entity.push.PushStatisticsResponseInfo;

/**
 * Callback for process result.
 */
public interface PushStatisticsListener {

    /**
     * data may be null, since the task also logs only when it is non-null.
     */
    void onPushStatisticsLoaded(PushStatisticsResponseInfo data);

    void onPushStatisticsLoadFailed(RestRequestException error);
}
