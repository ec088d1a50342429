/*
 * Finds a session row's avatar, title and description views once per inflated row. It also gives
 * the avatar a circular shape with a default portrait.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * Session view holder
 *
 */
final class SessionViewHolder {

    final SessionListAdapter adapter;
    VeltezoImageView avatar;
    TextView title;
    TextView desc;

    SessionViewHolder(SessionListAdapter adapter, View view) {
        this.adapter = adapter;
        avatar = (VeltezoImageView) view.findViewById(R.id.portrait);
        title = (TextView) view.findViewById(R.id.session_name);
        desc = (TextView) view.findViewById(R.id.session_description);
        // Reads the adapter's mContext directly, so the holder must be built with an adapter whose
        // context is already set.
        CommonUtils.frescoSetCircle(adapter.mContext, avatar, R.drawable.default_portrait);
    }
}
