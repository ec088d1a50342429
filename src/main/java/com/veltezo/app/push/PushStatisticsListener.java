/*
 * Callback that reports a click on an opened notification with its token and ids.
 */
package com.veltezo.app.push;

import android.content.Context;

/**
 * 点击推送统计监听器
 */
public interface PushStatisticsListener {
    void reportPushStatistics(Context context, String token, int pushId, int productId);
}
