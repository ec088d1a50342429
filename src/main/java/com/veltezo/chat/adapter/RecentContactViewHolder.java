/*
 * Holds the avatar, name and two panel views of one item_recent_contact row. It also makes the
 * avatar a circle with a default friend image, once, when the row is first inflated.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

final class RecentContactViewHolder
{
    final RecentContactAdapter adapter;

    VeltezoImageView avatarView;

    TextView nameView;

    View normalPanel;

    View systemPanel;

    RecentContactViewHolder(final RecentContactAdapter adapter, final View view)
    {
        this.adapter = adapter;
        this.avatarView = (VeltezoImageView) view.findViewById(R.id.iv_recent_contact_avatar);
        this.nameView = (TextView) view.findViewById(R.id.tv_recent_contact_name);
        this.normalPanel = view.findViewById(R.id.rl_recent_contact_info);
        this.systemPanel = view.findViewById(R.id.rl_recent_contact_system_info);
        // This runs only here and not on each bind, since the holder lasts as long as its row
        // view.
        CommonUtils.frescoSetCircle(adapter.mContext, avatarView, R.drawable.default_img_friend_small);
    }
}
