/*
 * One phrase with its category; updateTime is held as a String, not a number.
 */
package com.veltezo.chat.model;

public class Phrase {
    public long phraseId;
    public long categoryId;
    public String categoryName;
    public String content;
    public String updateTime;
}
