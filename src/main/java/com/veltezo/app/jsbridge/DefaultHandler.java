/*
 * Fallback bridge handler that answers any action with a failed result: success false, empty
 * message and error code 404. With a null callback it does nothing.
 */
package com.veltezo.app.jsbridge;

import org.json.JSONObject;

/**
 * 默认的事件处理接口
 */
public class DefaultHandler implements BridgeHandler {
    String TAG = "DefaultHandler";
    @Override
    public void handler (String action, CallBackFunction callBackFunction) {
        if (callBackFunction != null) {
            JSONObject retObj = new JSONObject();
            try {
                retObj.put("success", false);
                retObj.put("message", "");
                retObj.put("error_code", 404);
            } catch (Exception e) {
                //ignore json exception.
            }
            callBackFunction.onCallBack(retObj);
        }
    }
}
