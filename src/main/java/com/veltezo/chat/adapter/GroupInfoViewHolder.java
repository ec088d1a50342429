/*
 * Holds the views of one group row, found once when the holder is built. The adapter reference
 * supplies the context used to set the image up as a circle with the default avatar placeholder.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

final class GroupInfoViewHolder {
    final GroupInfoAdapter adapter;
    //群头像
    VeltezoImageView groupImage;
    //群名称
    TextView groupName;
    // 选中或隐藏view
    View selectedView;
    // 跳转view
    View arrowView;

    GroupInfoViewHolder(GroupInfoAdapter adapter, View view) {
        this.adapter = adapter;
        this.groupImage = (VeltezoImageView) view.findViewById(R.id.iv_group_image);
        this.groupName = (TextView) view.findViewById(R.id.tv_group_name);
        // selectedView maps to v_more_contact_icon and arrowView to v_hide_icon; the adapter shows
        // the first and hides the second.
        this.selectedView = view.findViewById(R.id.v_more_contact_icon);
        this.arrowView = view.findViewById(R.id.v_hide_icon);
        CommonUtils.frescoSetCircle(adapter.mContext, groupImage, R.drawable.avatar_default);
    }
    
}
