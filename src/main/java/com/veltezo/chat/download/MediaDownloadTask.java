package com.veltezo.chat.download;

import android.os.AsyncTask;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.utils.SDCardFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Background thread for download voice or image
 */
public class MediaDownloadTask extends AsyncTask<String, Long, Integer> {
    // Download result,fail
    private final int DOWNLOAD_RESULT_FAIL = 0;
    // Download result,file already exists
    private final int DOWNLOAD_RESULT_FILE_ALREADY_EXIST = 1;
    // Download result,create file fail
    private final int DOWNLOAD_RESULT_CREATE_FILE_FAIL = 2;
    // Download result,get input stream fail
    private final int DOWNLOAD_RESULT_GET_INPUTSTREAM_FAIL = 3;
    // Download result,successful
    private final int DOWNLOAD_RESULT_SUCCESS = 5;
    // Log tag
    private final String logTag = MediaDownloadTask.class.getSimpleName();
    // Listener when download file
    private MediaDownloadListener downloadListener;
    // Total length of downloaded file(Byte)
    private long totalLength = -1;
    // File path saved after download
    private String filePath = "";
    // The media type of downloaded file
    private int mediaType = 2;

    /**
     * Construction
     */
    public MediaDownloadTask() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Integer doInBackground(String... params) {
        return download(params);
    }

    /**
     * Post execute,waiting execute when runs on the UI thread.
     * 
     * @param result
     *            the returns data from DoInBackground(Params[]) method
     */
    @Override
    protected void onPostExecute(Integer result) {
        // A null result skips both the file cleanup and the listener callback.
        if (result != null) {
            switch (result) {
            case DOWNLOAD_RESULT_CREATE_FILE_FAIL:
            case DOWNLOAD_RESULT_GET_INPUTSTREAM_FAIL:
            // These failures delete the partly written file, so a retry with the same name does
            // not stop at the already-exists check.
            case 4:
                // when download fail, delete file
                File delFile = new File(filePath);
                if (delFile.exists()) {
                    delFile.delete();
                }
                break;
            default:
                break;
            }
            // update UI by DownloadMediaListener
            if (downloadListener != null) {
                // The listener gets the raw result code and the path; the path stays "" when no
                // branch below chose one.
                downloadListener.onDownloadMediaFile(result, filePath);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Updates the progress of files which will be downloaded
     * 
     * @param values
     *            the downloaded length of media file
     */
    @Override
    protected void onProgressUpdate(Long... values) {
        if (downloadListener != null) {
            downloadListener.onProgress(values);
        }
        super.onProgressUpdate(values);
    }

    /**
     * Sets the listener of MediaDownloadListener
     * 
     * @param downloadMediaListener
     *            listener which is set
     */
    public void setDownloadMediaListener(MediaDownloadListener downloadMediaListener) {
        this.downloadListener = downloadMediaListener;
    }

    /**
     * Sets the type of media to download(voice/image)
     * 
     * @param mediaType
     *            media type of voice or image
     */
    public void setMediaType(int mediaType) {
        // validation check of media type
        if (mediaType == 2 || mediaType == 1 || mediaType == 6) {
            this.mediaType = mediaType;
        } else {
            LogUtils.w(logTag, "setMediaType:invalid media type = " + mediaType);
        }
    }

    /**
     * Operation of download
     * 
     * @param params
     *            1st param is request http url 2nd param is saved file name
     * @return return the download result(success/fail)
     */
    private Integer download(String... params) {
        // url
        String urlStr = params[0];
        // file name
        String fileName = params[1];
        // Parameters check for urlStr not null
        if (StringUtil.isNullOrEmpty(urlStr)) {
            LogUtils.w(logTag, "doInBackground:urlStr = null or ''");
            return DOWNLOAD_RESULT_FAIL;
        }

        URL url;
        OutputStream out = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // HttpURLConnection throws IOException here for HTTP error statuses, and that is
            // reported as GET_INPUTSTREAM_FAIL.
            in = connection.getInputStream();
            totalLength = connection.getContentLength();
            if (!StringUtil.isNullOrEmpty(fileName)) {
                // define the save path of file
                String folder = null;
                if (mediaType == 2) {
                    folder = SDCardFileUtils.getChatRecoderPath() + "/";
                } else if (mediaType == 1) {
                    folder = SDCardFileUtils.getChatImagePath() + "/";
                } else {
                    LogUtils.w(logTag, "doInBackground:invalid media type = " + mediaType);
                }
                if (folder != null) {
                    // Rejects names such as "../x" that would resolve outside the media folder.
                    if (!isInsideFolder(folder, folder + fileName)) {
                        LogUtils.w(logTag, "doInBackground:invalid file name = " + fileName);
                        return DOWNLOAD_RESULT_FAIL;
                    }
                    filePath = folder + fileName;
                }
            } else {
                // The file name is based on system millisecond value
                if (mediaType == 2) {
                    // Timestamp names look like 1234567890123.m4a. Two downloads in the same
                    // millisecond share a name, and the second returns FILE_ALREADY_EXIST.
                    filePath = SDCardFileUtils.getChatRecoderPath() + "/" + System.currentTimeMillis() + ".m4a";
                } else if (mediaType == 1) {
                    filePath = SDCardFileUtils.getChatImagePath() + "/" + System.currentTimeMillis() + ".jpg";
                } else {
                    LogUtils.w(logTag, "doInBackground:invalid media type = " + mediaType);
                }
            }

            File dstFile = new File(filePath);
            // file path exists
            if (dstFile.exists()) {
                return DOWNLOAD_RESULT_FILE_ALREADY_EXIST;
            }
            // create new file fail
            if (!dstFile.createNewFile()) {
                return DOWNLOAD_RESULT_CREATE_FILE_FAIL;
            }
            out = new FileOutputStream(dstFile);
            byte[] bytes = new byte[4096];
            int len = in.read(bytes);
            long currentLength = 0;
            while (len != -1) {
                currentLength += len;
                out.write(bytes, 0, len);
                len = in.read(bytes);
                // publish the download progress
                publishProgress(totalLength, currentLength, totalLength > 0 ? currentLength / totalLength : 0);
            }
            // write to file
            out.flush();
            // Closed here and again in finally; closing a FileOutputStream twice has no further
            // effect.
            out.close();
            // publish the download progress
            publishProgress(totalLength, currentLength, totalLength > 0 ? currentLength / totalLength : 0);
            // download success
            return DOWNLOAD_RESULT_SUCCESS;
        } catch (MalformedURLException e) {
            LogUtils.e(logTag, "url initlizate error");
            e.printStackTrace();
            return DOWNLOAD_RESULT_FAIL;
        } catch (IOException e) {
            LogUtils.e(logTag, "getInputStream error");
            e.printStackTrace();
            return DOWNLOAD_RESULT_GET_INPUTSTREAM_FAIL;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks whether the given path lies inside the given folder
     * 
     * @param folder
     *            the folder the path has to stay in
     * @param path
     *            the path to check
     * @return true if the path lies inside the folder
     * @throws IOException
     *             if the canonical paths cannot be resolved
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        // Canonical paths resolve ".." and symlinks before comparing.
        String base = new File(folder).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops "/a/img" from matching "/a/img2/x.jpg".
            base += File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(base);
    }
}
