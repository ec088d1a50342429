/*
 * Wraps a single long messageId, which stays 0 until it is assigned.
 */
package com.veltezo.chat.model;

public class MediaMessageUploadResponseData {
    public long messageId;
}
