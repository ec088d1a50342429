/*
 * Pairs an int type with content declared as Object, so readers must cast content themselves.
 */
package com.veltezo.chat.model;

public class ConsultSpecialFromMsgInfo {
    public int type;
    public Object content;
}
