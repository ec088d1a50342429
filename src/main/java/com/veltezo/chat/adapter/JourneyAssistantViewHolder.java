/*
 * Plain holder for the views of one journey-assistant row, filled in by the adapter after
 * inflation, plus the context used to open the linked page.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.imageengine.VeltezoImageView;

final class JourneyAssistantViewHolder {
    Context context;
    RelativeLayout container;
    VeltezoImageView avatar;
    //时间
    TextView timeText;
    // 昵称
    TextView nameText;
    // 内容
    TextView contentText;
    JourneyAssistantViewHolder(Context context) {
        this.context = context;
    }
}
