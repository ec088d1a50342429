package com.veltezo.app.common.http.webservice;

import android.util.Base64;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * The request methods, and how a request's JSON and the client's extend parameters travel in the
 * URL. New schema: "?c=" the extend JSON, "&d=" the request JSON, both URL-encoded. Old schema:
 * "?d=" the URL-encoded Base64 of the request JSON, into which the extend parameters are merged.
 */
public enum HttpMethod {
    GET, POST, PUT;

    public static String getParamString(String json, boolean withExtendParams) {
        String data = withExtendParams ? addExtendParamToJson(json) : json;
        if (StringUtil.isNullOrEmpty(data) || "null".equals(data)) {
            return "";
        }
        return "?d=" + urlEncode(Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
    }

    public static String getNewSchemaParamString(UrlFactory urlFactory, String json) {
        StringBuilder sb = new StringBuilder("?c=");
        sb.append(urlEncode(getExtendParams(urlFactory.isCiceroneClientType()).toString()));
        if (!StringUtil.isNullOrEmpty(json) && !"null".equals(json)) {
            sb.append("&d=").append(urlEncode(json));
        }
        return sb.toString();
    }

    public static String getNewSchemaExtendParamJson() {
        return getExtendParams(true).toString();
    }

    /**
     * Keys the request already has keep their values. Anything but a JSON object becomes the
     * extend parameters alone.
     */
    public static String addExtendParamToJson(String json) {
        JSONObject object = parse(json);
        JSONObject extend = getExtendParams(true);
        try {
            for (Iterator<String> keys = extend.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!object.has(key)) {
                    object.put(key, extend.get(key));
                }
            }
        } catch (JSONException e) {
            // the keys come from extend itself
        }
        return object.toString();
    }

    public static String addTimestampToJson(String json) {
        JSONObject object = parse(json);
        try {
            object.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // a fixed key and a number
        }
        return object.toString();
    }

    private static JSONObject getExtendParams(boolean withClientType) {
        JSONObject extend = new JSONObject();
        try {
            extend.put("apiType", AppConfig.API_TYPE);
            if (withClientType) {
                extend.put("clientType", AppConfig.CLIENT_TYPE);
            }
            extend.put("deviceType", AppConfig.DEVICE_TYPE);
            extend.put("version", AppConfigLib.getCurrentVersionName());
            extend.put("partner", AppConfig.getPartner());
            extend.put("token", AppConfig.getToken());
            extend.put("imei", ExtendUtil.getDeviceID(AppConfigLib.getContext()));
        } catch (JSONException e) {
            // fixed keys
        }
        return extend;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
