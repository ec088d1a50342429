/*
 * Picture entry pairing a message key and send time with local and remote paths, sender nickname
 * and position.
 */
package com.veltezo.chat.model;

public class ChatPictureInfo {
    public String msgKey;
    public long sendTime;
    public String localPath;
    public String remotePath;
    public String senderNickname;
    public int position;
}
