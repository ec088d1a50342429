package com.veltezo.chat.download;

/**
 * Interface to get downloaded voice or image
 */
public interface MediaDownloadListener {

    /**
     * Callback function when the download finishes
     * 
     * @param status
     *            status code of the download result
     * @param filePath
     *            the path of downloaded file
     */
    void onDownloadMediaFile(int status, String filePath);

    /**
     * Updates the download progress
     * 
     * @param value
     *            values of updated progress
     */
    void onProgress(Long... value);
}
