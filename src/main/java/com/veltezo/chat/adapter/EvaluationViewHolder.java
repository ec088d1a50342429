package com.veltezo.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Evaluation item view holder
 *
 */
final class EvaluationViewHolder
{

    /**
     * This is the tag of each evaluation row; icon is the selection mark driven by chosenId.
     */
    TextView text;
    ImageView icon;
}
