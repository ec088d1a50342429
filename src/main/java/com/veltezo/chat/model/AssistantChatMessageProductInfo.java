/*
 * Holds one product entry as four strings: title, image, price and url.
 */
package com.veltezo.chat.model;

public class AssistantChatMessageProductInfo {
    public String title;
    public String image;
    public String price;
    public String url;
}
