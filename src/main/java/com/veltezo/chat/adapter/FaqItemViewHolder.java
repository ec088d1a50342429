/*
 * Holds one FAQ row's text and arrow views, plus the FaqItemAdapter that created it.
 */
package com.veltezo.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * FAQ item view holder
 *
 */
final class FaqItemViewHolder
{

    final FaqItemAdapter adapter;
    TextView text;
    ImageView icon;

    FaqItemViewHolder(FaqItemAdapter faqitemadapter)
    {
        adapter = faqitemadapter;
    }
}
