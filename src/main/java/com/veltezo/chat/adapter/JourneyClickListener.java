/*
 * Opens the tapped journey item's page by passing the holder's context, the item name and
 * journeyInfoUrl to JumpOutUtil.jumpToH5.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.chat.model.MessageJourneyAssistantInfo;
import com.veltezo.chat.utils.JumpOutUtil;

final class JourneyClickListener implements View.OnClickListener {
    final JourneyAssistantViewHolder holder;
    final MessageJourneyAssistantInfo info;

    JourneyClickListener(JourneyAssistantViewHolder holder, MessageJourneyAssistantInfo data) {
        this.holder = holder;
        this.info = data;
    }

    @Override
    public void onClick(View v) {
        // An item without a journeyInfoUrl does nothing when tapped.
        if (info.journeyInfoUrl != null) {
            JumpOutUtil.jumpToH5(holder.context, info.name, info.journeyInfoUrl);
        }
    }
}
