/*
 * Pairs an int pushId with an int msgType as public fields.
 */
package com.veltezo.chat.model;

public class AssistantPushIdInfo {
    public int pushId;
    public int msgType;
}
