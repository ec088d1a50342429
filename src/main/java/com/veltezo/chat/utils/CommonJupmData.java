package com.veltezo.chat.utils;

/**
 * Where a jump out of the chat starts from, passed along to the page that is opened.
 */
public class CommonJupmData {

    /**
     * from a product shared in a chat
     */
    public static final int STARTFROMCHATPRODUCT = 1;
}
