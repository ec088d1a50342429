/*
 * Caches the avatar, admin badge and name views of one member cell. EntourageMemberAdapter creates
 * it when inflating and reads it back from the view tag when recycling.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.imageengine.VeltezoImageView;

final class MemberViewHolder {
    VeltezoImageView avatar;
    ImageView adminIcon;
    TextView nickName;

    MemberViewHolder(View view) {
        this.avatar = (VeltezoImageView) view.findViewById(R.id.iv_friend_avatar);
        this.adminIcon = (ImageView) view.findViewById(R.id.iv_admin);
        this.nickName = (TextView) view.findViewById(R.id.tv_member_name);
    }
}
