/*
 * Caches the avatar and name views of one row so MemberNameAdapter looks them up only when a row
 * is inflated.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.imageengine.VeltezoImageView;

final class MemberNameViewHolder {

    VeltezoImageView avatar;
    TextView nickName;

    MemberNameViewHolder(View view) {
        this.avatar = (VeltezoImageView) view.findViewById(R.id.iv_friend_avatar);
        this.nickName = (TextView) view.findViewById(R.id.tv_member_name);
    }
}
