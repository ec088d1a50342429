/*
 * Holds the adapter and the notification bound to one row; MessageNotificationAdapter sets it as
 * that row container's click listener on each bind.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.chat.model.MessageNotificationInfo;

final class NotificationClickListener implements View.OnClickListener {
    final MessageNotificationAdapter adapter;
    final MessageNotificationInfo info;

    NotificationClickListener(MessageNotificationAdapter adapter, MessageNotificationInfo data) {
        this.adapter = adapter;
        this.info = data;
    }

    @Override
    public void onClick(View v) {
    }
}
