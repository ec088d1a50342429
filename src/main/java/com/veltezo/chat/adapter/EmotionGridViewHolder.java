/*
 * Caches the image and delete button of one grid cell, so getView looks them up only when the cell
 * is inflated.
 */
package com.veltezo.chat.adapter;

import android.widget.ImageView;

import com.veltezo.imageengine.VeltezoImageView;

/**
 * View holder data of Grid View
 */
final class EmotionGridViewHolder {
    
    final EmotionGridAdapter adapter;

    EmotionGridViewHolder(EmotionGridAdapter adapter) {
        this.adapter = adapter;
    }

    VeltezoImageView emotionImage;
    ImageView deleteButton;
}
