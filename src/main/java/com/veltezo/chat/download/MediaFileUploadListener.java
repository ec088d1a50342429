package com.veltezo.chat.download;

import com.veltezo.chat.model.MediaFileUploadResponse;

/**
 * Interface of uploading file successfully
 */
public interface MediaFileUploadListener {
    /**
     * show the process of uploading a media file(voice or image)
     * 
     * @param value
     *            upload result
     */
    public void onProgress(Integer... value);

    /**
     * callback when uploading media file success
     * 
     * @param mediaType
     *            uploaded media file type, voice or image
     * @param obj
     *            the response from server
     */
    public void onSuccess(int mediaType, MediaFileUploadResponse obj);

    /**
     * callback when uploading medie file fail
     * 
     * @param mediaType
     *            uploaded media file type, voice or image
     */
    public void onFail(int mediaType);
}
