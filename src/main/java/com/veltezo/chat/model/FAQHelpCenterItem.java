/*
 * Help center item holding an icon URL string and a link URL string.
 */
package com.veltezo.chat.model;

public class FAQHelpCenterItem {
    public String iconUrl;
    public String linkUrl;
}
