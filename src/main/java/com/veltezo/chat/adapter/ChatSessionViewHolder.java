/*
 * Caches the views of one chat-session row so they are looked up once per inflated view instead of
 * on every bind. The owning adapter is kept only for its context.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

final class ChatSessionViewHolder {
    final ChatSessionAdapter adapter;
    // 用户头像
    VeltezoImageView avatar;
    // 未读数目
    TextView unreadBadge;
    // 未读状态小红点
    ImageView statusIcon;
    // 标题
    TextView title;
    // 会话类型
    ImageView typeIcon;
    // 内容
    TextView subtitle;
    // 时间
    TextView timeText;

    ChatSessionViewHolder(ChatSessionAdapter adapter, View view) {
        this.adapter = adapter;
        this.avatar = (VeltezoImageView) view.findViewById(R.id.iv_session_avatar);
        this.unreadBadge = (TextView) view.findViewById(R.id.tv_unread_badge);
        this.statusIcon = (ImageView) view.findViewById(R.id.iv_status);

        this.title = (TextView) view.findViewById(R.id.tv_title);
        this.typeIcon = (ImageView) view.findViewById(R.id.iv_type_icon);

        this.subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        this.timeText = (TextView) view.findViewById(R.id.tv_session_time);

        // The avatar is set up as a circle with the default placeholder only when a holder is
        // created, so this work is not repeated when the row is recycled.
        CommonUtils.frescoSetCircle(adapter.mContext, avatar, R.drawable.avatar_default);
    }
}
