/*
 * Caches the image and name views of one cell, found once when EmotionPagerAdapter inflates it.
 */
package com.veltezo.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class EmotionPagerViewHolder {
    
    final EmotionPagerAdapter adapter;

    EmotionPagerViewHolder(EmotionPagerAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView emotionImage;
    TextView emotionName;
}
