/*
 * Loads the notification list for the current chat session, reading the session id and token from
 * ChatSessionStore at call time. Each call makes a new NotificationListTask with a file cache
 * keyed by this processor's cache type and the token, then runs it with executeWithCache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.NotificationListInputInfo;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Load notification list processor
 * 
 */
public final class NotificationListProcessor extends BaseProcessorV2<NotificationListListener> {

    /**
     * The 604800000L lifetime passed with this type works out as 7 × 24 × 60 × 60 × 1000
     * milliseconds.
     */
    private final String CACHE_FILE_TYPE = "notification";
    
    public NotificationListProcessor(Context context) {
        super(context);
    } 
    
    public final void loadNotificationList() {
        NotificationListInputInfo inputInfo = new NotificationListInputInfo();
        inputInfo.sessionID = ChatSessionStore.getSessionId();
        inputInfo.token = ChatSessionStore.getToken();
        NotificationListTask notificationListTask = new NotificationListTask(this);
        // cache for seven days
        notificationListTask.enableFileCache(CACHE_FILE_TYPE, inputInfo.token, 604800000L);
        notificationListTask.executeWithCache(inputInfo);
    }
}
