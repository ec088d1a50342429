/*
 * Uploads one local image or voice file as a multipart POST to the chat resource endpoint in the
 * background and reports the parsed reply on the UI thread. doInBackground hands the first input
 * to upload, which checks the input and file, builds the text parts plus the file part, and posts
 * them. A 200 or 201 body goes through parseUploadResponse, and any failure yields null.
 * onPostExecute turns null into onFail and anything else into onSuccess, both tagged with the
 * mediaType that upload recorded.
 */
package com.veltezo.chat.download;

import android.os.AsyncTask;

import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.http.util.HttpUtils;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.response.BaseServerResponse;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.model.MediaFileUploadInputInfo;
import com.veltezo.chat.model.MediaFileUploadResponse;
import com.veltezo.chat.state.ChatSessionStore;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Background thread for uploading voice or photos
 */
public class MediaFileUploadTask extends AsyncTask<MediaFileUploadInputInfo, Integer, MediaFileUploadResponse> {
    // Log Tag
    private final String logTag = MediaFileUploadTask.class.getSimpleName();
    // MediaFileUploadListener who upload audio or image
    private MediaFileUploadListener uploadListener;
    // The media type of uploaded file
    private int mediaType;

    /**
     * Uploads the media file in background
     * 
     * @param params
     *            information of the file sent to server
     * @return Server's response
     */
    @Override
    protected MediaFileUploadResponse doInBackground(MediaFileUploadInputInfo... params) {
        // Only the first element of params is used; any further inputs are ignored.
        return upload(params);
    }

    /**
     * Update the UI by UploadMediaFileListener
     * 
     * @param result
     *            response sent back by server
     */
    @Override
    protected void onPostExecute(MediaFileUploadResponse result) {
        // Runs on the UI thread; with no listener the result is dropped, and null stands for every
        // failure path in upload.
        if (uploadListener != null) {
            if (result == null) {
                // If upload returned before recording the type (null input), mediaType is still
                // its default 0, so onFail receives 0.
                uploadListener.onFail(mediaType);
            } else {
                uploadListener.onSuccess(mediaType, result);
            }
        }
        super.onPostExecute(result);
    }

    /**
     * Shows the progress of upload of media files
     * 
     * @param value
     *            values of updated progress
     */
    @Override
    protected void onProgressUpdate(Integer... value) {
        if (uploadListener != null) {
            uploadListener.onProgress(value);
        }
        super.onProgressUpdate(value);
    }

    /**
     * Set UploadMediaFileListener
     * 
     * @param uploadListener
     *            set message upload listener
     */
    public void setUploadMediaFileListener(MediaFileUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Operation before upload,waiting execute when runs on the UI thread.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Upload file to server
     * 
     * @param infos
     *            the upload file information properties
     * @return response from server
     */
    private MediaFileUploadResponse upload(MediaFileUploadInputInfo... infos) {
        // Media file to upload
        MediaFileUploadInputInfo info = infos[0];
        // A null input ends the task early, before mediaType is set and before any client is
        // created.
        if (info == null) {
            LogUtils.w(logTag, "doInBackground:info = null");
            return null;
        }
        // Stored in a field so onPostExecute, which runs later on the UI thread, can report which
        // kind of media this was.
        mediaType = info.mediaType;

        File file = new File(info.path);
        if (!file.exists()) {
            LogUtils.w(logTag, "doInBackground:file not exists");
            return null;
        }

        MediaFileUploadResponse returnObj = null;
        // Create a new HttpClient and Post Header
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(ChatConstants.chatMessageResourceUrl);
        LogUtils.i(logTag, "upload url:{}", ChatConstants.chatMessageResourceUrl);
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            // Every text part is encoded as UTF-8; session ID and identity are read from
            // ChatSessionStore at the moment of upload, so the request carries whatever session is
            // current then.
            reqEntity.addPart("sessionID",
                    new StringBody(ChatSessionStore.getSessionId(), Charset.forName("utf-8")));
            reqEntity.addPart("userIdentity",
                    new StringBody(ChatSessionStore.getIdentity(), Charset.forName("utf-8")));
            reqEntity.addPart("groupId", new StringBody(String.valueOf(info.groupId), Charset.forName("utf-8")));
            reqEntity.addPart("mediaType", new StringBody(String.valueOf(info.mediaType), Charset.forName("utf-8")));
            // The extra part carries info.time, which the log line below treats as the audio
            // duration.
            reqEntity.addPart("extra", new StringBody(String.valueOf(info.time), Charset.forName("utf-8")));
            reqEntity.addPart("serviceType",
                    new StringBody(String.valueOf(info.serviceType), Charset.forName("utf-8")));
            LogUtils.i(logTag, "audio duration = " + info.time);
            // Only type 1 (sent as image/jpeg) and type 2 (sent as audio/basic) get a content
            // part; for example type 6 falls to the else branch.
            if (info.mediaType == 1) {
                // content type:image
                reqEntity.addPart("content", new FileBody(file, "image/jpeg"));
            } else if (info.mediaType == 2) {
                // content type:voice
                reqEntity.addPart("content", new FileBody(file, "audio/basic"));
            } else {
                // This return still passes through the finally block, so the client's connection
                // manager is shut down.
                LogUtils.w(logTag, "doInBackground:invalid media type = " + info.mediaType);
                return null;
            }
            httpPost.setEntity(reqEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only status 200 or 201 leads to parsing; any other code, e.g. 404, is logged and
            // returnObj stays null.
            if (httpResponse == null) {
                LogUtils.w(logTag, "doInBackground:httpResponse = null");
            } else if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK
                    && httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) {
                // not HTTP_OK
                LogUtils.w(logTag,
                        "doInBackground:error status code = " + httpResponse.getStatusLine().getStatusCode());
            } else {
                String jsonResult = HttpUtils.getEntityString(httpResponse.getEntity());
                LogUtils.v(logTag, "jsonResult = " + jsonResult);
                returnObj = parseUploadResponse(jsonResult);
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // first; both paths leave returnObj null.
            LogUtils.e(logTag, "UnsupportedEncodingException:" + e.toString());
        } catch (IOException e) {
            LogUtils.e(logTag, "IOException:" + e.toString());
        } finally {
            // Shutting down the connection manager frees the client's connections on success,
            // error and early return alike.
            httpClient.getConnectionManager().shutdown();
        }
        return returnObj;
    }

    /**
     * parse response to MediaFileUploadResponse object
     * 
     * @param jsonResult
     *            response string
     * @return MediaFileUploadResponse object
     */
    private MediaFileUploadResponse parseUploadResponse(String jsonResult) {
        BaseServerResponse result;
        try {
            // The reply is first decoded as the generic envelope to read its success flag and data
            // field.
            result = JsonUtils.decode(jsonResult, BaseServerResponse.class);
            if (result == null) {
                LogUtils.e(logTag, "decodeResponse:result = null");
                return null;
            } else {
                if (result.success) {
                    // data is encoded back to JSON and decoded as MediaFileUploadResponse, turning
                    // the generic payload into the typed result.
                    return JsonUtils.decode(JsonUtils.encode(result.data), MediaFileUploadResponse.class);
                } else {
                    LogUtils.i(logTag, "result.isSuccess() = false");
                    return null;
                }
            }
        } catch (RuntimeException e) {
            // Any runtime error during decoding is swallowed and treated like a failed upload.
            return null;
        }
    }
}
