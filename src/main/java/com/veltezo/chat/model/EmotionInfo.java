/*
 * Describes one emotion: name, file name, resource id and type, group type and page.
 */
package com.veltezo.chat.model;

public class EmotionInfo {
    public String emotionName;
    public String emotionFileName;
    public int emotionResId;
    public int emotionResType;
    public int groupType;
    public int page;
}
