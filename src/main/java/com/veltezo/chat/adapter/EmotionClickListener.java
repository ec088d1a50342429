package com.veltezo.chat.adapter;

import com.veltezo.chat.model.EmotionInfo;

/**
 * @description listener for emotion click & delete operation
 */
public interface EmotionClickListener {

    /**
     * Callback for emotion clicked
     * @param info Emotion clicked
     */
	void onEmotionClicked(EmotionInfo info);

    /**
     * Callback for emotion deleted
     * @param info Emotion deleted
     */
	void onEmotionDeleted(EmotionInfo info);
	
}
