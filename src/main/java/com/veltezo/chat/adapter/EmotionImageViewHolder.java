package com.veltezo.chat.adapter;

import android.widget.ImageView;

/**
 * View holder data of Grid View
 */
final class EmotionImageViewHolder {
    
    final EmotionImageAdapter adapter;

    EmotionImageViewHolder(EmotionImageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Rebound and cleared on every getView call for the cell.
     */
    ImageView emotionImage;
}
