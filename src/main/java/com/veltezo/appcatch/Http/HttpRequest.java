/*
 * Sends a byte array as a gzip-compressed HTTP POST body and reports the outcome as an int. The
 * data is written through a GZIPOutputStream into the connection, and then the response code is
 * checked: 1 for 200 or 201, 0 otherwise. An IOException gives 0; any other exception is passed to
 * the crash handler and also gives 0.
 */
package com.veltezo.appcatch.Http;

import com.veltezo.app.VeltezoCrashHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class HttpRequest {

    public int SubmitPostData(String strURL, byte[] data, String cookie) {
        URL urlObj;
        HttpURLConnection urlConnection = null;
        GZIPOutputStream dos = null;
        // Set to 1 only by the status check below, so every failure path returns 0.
        int succ = 0;
        try {
            urlObj = new URL(strURL);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // 设置连接超时时间为10秒
            urlConnection.setConnectTimeout(10 * 1000);
            // 设置允许从服务器获取数据
            urlConnection.setDoInput(true);
            // 设置允许向服务器发送数据
            urlConnection.setDoOutput(true);
            // 设置http的请求方法
            urlConnection.setRequestMethod("POST");
            // 设置不缓存副本
            urlConnection.setUseCaches(false);
            // 设置http的请求类型
            urlConnection.setRequestProperty("Content-Type", "application/x-gzip");
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            // 设置http的请求发送数据
            dos = new GZIPOutputStream(urlConnection.getOutputStream());
            dos.write(data);
            // Closing writes the remaining compressed data and the gzip trailer, so it must come
            // before the response is read.
            dos.close();
            // This call completes the request and reads the response. For error statuses it throws
            // an IOException, which is caught below with succ left at 0.
            urlConnection.getInputStream();
            if ((HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) || (HttpURLConnection.HTTP_CREATED == urlConnection.getResponseCode())) {
                succ = 1;
            }
        } catch (IOException e) {
            succ = 0;
        } catch (Exception e) {
            VeltezoCrashHandler.getInstance().sendExceptionLog(e, 2, "");
        } finally {
            // Covers paths where the write or the first close threw; a second close after success
            // does nothing, and its IOException is ignored.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException closedos) {
                }
            }
            // Runs on every path, so the connection is released whether or not the post succeeded.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return succ;
    }
}
