/*
 * Downloads one image over HTTP and decodes it, closing the stream and the connection once done.
 */
package com.veltezo.app.common.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltezo.app.common.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * bitmap util
 */
public class BitmapUtil {

    private static final String LOG_TAG = BitmapUtil.class.getSimpleName();

    /**
     * 10,000 ms, applied to both connecting and reading.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Downloads and decodes an image.
     *
     * @return the bitmap, or null when the download or the decoding fails
     */
    public static Bitmap getBitmapFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed url throws MalformedURLException, which is an IOException, so it also
            // ends in the null return.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null when the data is not an image, so null can also mean
                // the data could not be decoded.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtils.e(LOG_TAG, "Load image failed: {}", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
