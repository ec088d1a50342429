/*
 * Handles taps on a grid cell's delete button by removing the emotion that EmotionGridAdapter
 * currently has selected.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.utils.EmotionUtils;

/**
 * @description Listener for delete view of emotion.
 */
final class EmotionDeleteListener implements View.OnClickListener {
    
    final EmotionGridAdapter adapter;

    EmotionDeleteListener(EmotionGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View view) {
        LogUtils.d(EmotionGridAdapter.TAG, "del clicked");
        // Acts only in delete mode with a selection inside the list. The favourite is removed
        // first and the listener told after; the selection itself is left for the adapter or the
        // listener to clear.
        if (adapter.deleteMode && adapter.selectedPosition >= 0
                && adapter.selectedPosition < adapter.getCount()) {
            EmotionInfo emotion = adapter.getItem(adapter.selectedPosition);
            EmotionUtils.deleteFavoriteEmotion(adapter.mContext, emotion);
            if (adapter.listener != null) {
                adapter.listener.onEmotionDeleted(emotion);
            }
        }
    }
}
