/*
 * Serializable error record holding the code and message, time, chat and message type, content,
 * session, user id, network and city code.
 */
package com.veltezo.chat.model;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
    public int errorCode;
    public String errorMsg;
    public long time;
    public int chatType;
    public int msgType;
    public String msgContent;
    public String sessionId;
    public long userId;
    public int network;
    public String cityCode;
}
