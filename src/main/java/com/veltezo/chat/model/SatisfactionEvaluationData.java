/*
 * Evaluation title, channel, chosen item id and the list of items to choose from.
 */
package com.veltezo.chat.model;

import java.util.List;

public class SatisfactionEvaluationData {
    public String title;
    public int channelId;
    public int chosenItemId;
    public List<SatisfactionEvaluationItem> itemList;
}
