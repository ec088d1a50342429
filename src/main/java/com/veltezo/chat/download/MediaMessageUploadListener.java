package com.veltezo.chat.download;

import com.veltezo.chat.model.MediaMessageUploadResponseData;

/**
 * Interface of uploading file successfully
 */
public interface MediaMessageUploadListener {
    /**
     * show the process of uploading a media file(voice or image)
     * 
     * @param value
     *            upload result
     */
    void onProgress(Integer... value);

    /**
     * callback when uploading media file success
     * 
     * @param mediaType
     *            uploaded media file type, voice or image
     * @param responseData
     *            the remote result from server
     */
    void onSuccess(int mediaType, MediaMessageUploadResponseData responseData);

    /**
     * callback when uploading medie file fail
     * 
     * @param mediaType
     *            uploaded media file type, voice or image
     */
    void onFail(int mediaType);

}
