/*
 * Media upload fields keyed by msgKey, with a String groupId plus a group type.
 */
package com.veltezo.chat.model;

public class MediaMessageUploadInputInfo {
    public String path;
    public int mediaType;
    public int time;
    public String groupId;
    public int groupType;
    public String msgKey;
}
