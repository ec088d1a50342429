/*
 * Holds a text string and a url string as public fields.
 */
package com.veltezo.chat.model;

public class ClickableTextInfo {
    public String text;
    public String url;
}
