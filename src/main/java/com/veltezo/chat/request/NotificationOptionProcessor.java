/*
 * Uploads the user's notification choices for the current session. loadNotificationOptionData
 * copies the token and session id from ChatSessionStore and the given notices into an
 * OptionNotificationInputInfo, then runs a new NotificationOptionTask without cache.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.Notice;
import com.veltezo.chat.model.OptionNotificationInputInfo;
import com.veltezo.chat.state.ChatSessionStore;

import java.util.List;

/**
 * Processor sending notification options
 * 
 */
public final class NotificationOptionProcessor extends BaseProcessorV2<NotificationOptionListener> {

    public NotificationOptionProcessor(Context context) {
        super(context);
    } 
    
    public final void loadNotificationOptionData(List<Notice> notices) {
        // A null or empty list returns at once. No request is sent and the listener is never
        // called, so a caller waiting on onLoadNotificationOption gets nothing.
        if (notices == null || notices.isEmpty()) {
            return;
        }
        OptionNotificationInputInfo inputInfo = new OptionNotificationInputInfo();
        inputInfo.token = ChatSessionStore.getToken();
        inputInfo.sessionID = ChatSessionStore.getSessionId();
        inputInfo.noticeList = notices;
        NotificationOptionTask notificationOptionTask = new NotificationOptionTask(this);
        notificationOptionTask.executeWithoutCache(inputInfo);
    }
}
