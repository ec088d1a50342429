/*
 * Caches the child views of one member-select row so the adapter looks them up once per inflated
 * view. It reads the adapter's mContext to give the avatar a circular default placeholder when the
 * holder is built, before any URL is set.
 */
package com.veltezo.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

class AgoraMemberSelectListItemHolder {

    final AgoraMemberSelectListAdapter outer;

    VeltezoImageView avatar;

    ImageView adminIndicator;

    TextView name;

    ImageView selectIndicator;

    AgoraMemberSelectListItemHolder(AgoraMemberSelectListAdapter outer, View view) {
        this.outer = outer;
        avatar = (VeltezoImageView) view.findViewById(R.id.avatar);
        // The circle shape and placeholder are set here once, so each bind only needs to set the
        // URL.
        CommonUtils.frescoSetCircle(outer.mContext, avatar, R.drawable.user_head_icon_default);
        adminIndicator = (ImageView) view.findViewById(R.id.admin_host_indicator);
        name = (TextView) view.findViewById(R.id.name);
        selectIndicator = (ImageView) view.findViewById(R.id.select_indicator);
    }

}
