/*
 * Finds the views of one member-detail row once. The adapter's context is used to set the avatar
 * up as a circle with the default placeholder when the holder is created.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

final class GroupMemberDetailViewHolder {
    final GroupMemberDetailAdapter adapter;
    VeltezoImageView avatar;
    ImageView adminIcon;
    TextView nickName;
    View extraView;
    View hiddenView;

    GroupMemberDetailViewHolder(GroupMemberDetailAdapter adapter, View view) {
        this.adapter = adapter;
        this.avatar = (VeltezoImageView) view.findViewById(R.id.iv_friend_avatar);
        this.adminIcon = (ImageView) view.findViewById(R.id.iv_admin);
        this.nickName = (TextView) view.findViewById(R.id.tv_member_name);
        // extraView and hiddenView map to the same two icon ids the group row holder uses,
        // v_more_contact_icon and v_hide_icon.
        this.extraView = view.findViewById(R.id.v_more_contact_icon);
        this.hiddenView = view.findViewById(R.id.v_hide_icon);
        CommonUtils.frescoSetCircle(adapter.mContext, avatar, R.drawable.avatar_default);
    }
}
