package com.veltezo.chat.ui;

import com.veltezo.chat.model.EmotionInfo;

/**
 * interface for providing a number of emotion
 */
public interface EmotionProvider {

    /**
     * @return the page this provider fills, within its group
     */
    int getPage();

    /**
     * @return the emotion group: 1 default, 2 favorite, 3 dynamic
     */
    int getEmotionGroup();

    /**
     * Gets the emotion at the given index
     * 
     * @param index The index of the emotion
     * @return the emotion at the given index
     */
    EmotionInfo getEmotion(int index);
}
