/*
 * Mutable pair of resource id and resource URL strings, with no behavior.
 */
package com.veltezo.chat.model;

public class MediaFileUploadResponse {
    public String resourceId;
    public String resourceUrl;
}
