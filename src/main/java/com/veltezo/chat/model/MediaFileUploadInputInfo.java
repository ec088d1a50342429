/*
 * Mutable holder for a media file upload: path, media type, time, group and service type.
 */
package com.veltezo.chat.model;

public class MediaFileUploadInputInfo {
    public String path;
    public int mediaType;
    public int time;
    public long groupId;
    public int serviceType;
}
