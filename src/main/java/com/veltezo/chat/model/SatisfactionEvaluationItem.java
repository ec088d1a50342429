/*
 * One evaluation choice: its numeric id and description text.
 */
package com.veltezo.chat.model;

public class SatisfactionEvaluationItem {
    public int itemId;
    public String itemDesc;
}
