package com.veltezo.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * FAQ link view holder
 *
 */
final class FaqLinkViewHolder
{

    /**
     * FaqExtendLinkAdapter fills these fields and stores the holder as the row's tag.
     */
    TextView text;
    ImageView icon;
}
