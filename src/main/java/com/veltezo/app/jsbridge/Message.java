package com.veltezo.app.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 桥上的一条消息：页面的调用（handlerName, data, callbackId）或者原生的应答（responseId, responseData）
 */
public class Message {
    public String callbackId;
    public String responseId;
    public Object responseData;
    public String data;
    public String handlerName;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("responseId", responseId);
            json.put("responseData", responseData);
            json.put("data", data);
            json.put("handlerName", handlerName);
        } catch (JSONException e) {
            // values are strings or JSON values, so put does not fail
        }
        return json.toString();
    }

    /**
     * The page's queue, a JSON array of messages. Data the page sent as an object is kept as its JSON
     * text.
     */
    public static List<Message> toArrayList(String jsonArray) throws JSONException {
        List<Message> list = new ArrayList<>();
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Message m = new Message();
            m.callbackId = json.isNull("callbackId") ? null : json.getString("callbackId");
            m.handlerName = json.isNull("handlerName") ? null : json.getString("handlerName");
            m.data = json.isNull("data") ? null : json.getString("data");
            list.add(m);
        }
        return list;
    }
}
