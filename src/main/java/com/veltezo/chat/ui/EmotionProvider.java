package com.veltezo.chat.ui;

import com.veltezo.chat.model.EmotionInfo;

/**
 * interface for providing a number of emotion
 */
public interface EmotionProvider {

    /**
     * @return the number of pages
     */
    int getPageCount();

    /**
     * @return the number of every page
     */
    int getCountPerPage();

    /**
     * Gets the emotion at the given index
     * 
     * @param index The index of the emotion
     * @return the emotion at the given index
     */
    EmotionInfo getEmotion(int index);
}
