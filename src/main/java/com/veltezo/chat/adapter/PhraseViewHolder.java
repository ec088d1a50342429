/*
 * Holds the phrase text view of one inflated item_phrase row, so a recycled row skips
 * findViewById.
 */
package com.veltezo.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.R;

final class PhraseViewHolder
{
    final PhraseAdapter adapter;

    TextView contentView;

    PhraseViewHolder(final PhraseAdapter adapter, final View view)
    {
        this.adapter = adapter;
        this.contentView = (TextView) view.findViewById(R.id.tv_phrase);
    }
}
