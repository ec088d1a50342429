package com.veltezo.app.processor.http;

import com.veltezo.app.common.net.client.UrlConnectionClient;
import com.veltezo.app.processor.VeltezoAsyncTask;

import org.apache.http.HttpEntity;

/**
 * use for rest request with http entity
 *
 * @param <ResponseData> data type for request result
 */
public abstract class HttpResponseTask<ResponseData> extends
        VeltezoAsyncTask<HttpEntity, Integer, ResponseData> {

    private final static String TAG = UrlConnectionClient.LOG_TAG;

}
