/*
 * Holds nickname, avatar and extension number strings, plus an int serviceStatus.
 */
package com.veltezo.chat.model;

public class ConsultServiceInfo {
    public String nickname;
    public String avatar;
    public String extensionNum;
    public int serviceStatus;
}
