package com.veltezo.app.jsbridge;

/**
 * 把结果返回给H5页面的回调
 */
public interface CallBackFunction {
    /**
     * @param data the answer; a JSONObject reaches the page as an object
     */
    void onCallBack(Object data);
}
