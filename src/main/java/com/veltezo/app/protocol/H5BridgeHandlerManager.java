/*
 * Connects JavaScript in a web page to native code. addNativeFunctionForJs registers one handler
 * per exposed name on the web view, and each handler is given this manager. Every handler builds a
 * plain data object and calls getJsData. getJsData wraps the object in a success, message,
 * error_code and data envelope and turns it into a JSONObject for the JavaScript callback. The
 * nested classes are the payloads that travel across the bridge.
 */
package com.veltezo.app.protocol;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.listener.WebviewPageListener;
import com.veltezo.app.common.log.LogUtils;

import org.json.JSONObject;

/**
 * 用于管理H5页面中的js和native的交互
 */
public class H5BridgeHandlerManager {

    static final String LOG_TAG = H5BridgeHandlerManager.class.getSimpleName();

    /**
     * 下面添加都为js可能去调用的方法方法
     */

    /**
     * 获取原生的定位信息
     */
    public static final String GETGPS = "getGPS";

    /**
     * 获取原生的app信息
     */
    public static final String GETAPPVERSION = "getAppVersion";

    /**
     * 设置app头，包括标题、样式
     */
    public static final String SETAPPHEADER = "setAppHeader";

    /**
     * 获取网络状态信息
     */
    public static final String GETNETSTATUS = "getNetStatus";

    //注册
    public void addNativeFunctionForJs(PullToRefreshWebView.InternalWebViewSDK9 webView, WebviewPageListener pageListener) {
        //注册 getGPS
        webView.registerHandler(GETGPS, new CityInfoHandler(this));

        // 注册获取当前app的版本信息的处理器BridgeHandler
        webView.registerHandler(GETAPPVERSION, new AppVersionHandler(this));
        //注册设置title样式的处理器
        webView.registerHandler(SETAPPHEADER, new TitleStyleHandler(this, pageListener, webView));
        //注册获取当前app网络环境的处理器
        webView.registerHandler(GETNETSTATUS, new NetStatusHandler(this));
    }

    /**
     * 返回给javascript的JsonObject
     *
     * @param data 要返回的对象
     * @return JsonObject
     */
    public Object getJsData(Object data) {
        // The one-argument form always reports success with an empty message and error code 0. For
        // example, getJsData(versionInfo) yields an envelope whose data is that VersionInfo.
        return getJsData(true, data, "", 0);
    }

    /**
     * 返回给javascript的JsonObject
     *
     * @param success     是否执行成功
     * @param msg         提示信息
     * @param errorCode   错误码
     * @param data
     * @return json object
     */
    public Object getJsData(boolean success, Object data, String msg, int errorCode) {
        JavaScriptInfoV2 info = new JavaScriptInfoV2();
        info.error_code = errorCode;
        info.success = success;
        info.message = msg;
        if (data != null)
            info.data = data;

        JSONObject result = null;
        String jsonStr;
        try {
            // The envelope is encoded to a JSON string and parsed back into a JSONObject. If
            // either step throws, the error is only logged and null is returned.
            jsonStr = JsonUtils.encode(info);
            result = new JSONObject(jsonStr);
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "zipLocation encode IOException");
        }
        return result;
    }

    /**
     * js中定位，app版本获取，app信息存储等相关接口传送的数据类
     * ***** js获取本地城市信息会自动转化json格式,字段名绝对不能改*****
     */
    static class JavaScriptInfo {

        /**
         * name : 拉萨
         * code : 300
         * letter : L
         * orderCityCode : 300
         * orderCityName : 拉萨
         * orderCityLetter : L
         * belongLetter : N
         * belongCode : 109
         * belongName : 宁波
         */

        /*当前城市（默认）*/
        public String name;
        public String code;
        public String letter;
        /*经纬度*/
        public String lat;
        public String lng;
        /*下单城市（默认）*/
        public String orderCityCode;
        public String orderCityName;
        public String orderCityLetter;
        /*属地城市*/
        public String belongLetter;
        public String belongCode;
        public String belongName;

        /**
         * The detailed address, read from AppConfigLib.getAddress by the getGPS handler.
         */
        public String address;


    }

    /**
     * javascript中接口请求数据展示
     */
    static class JavaScriptInfoV2 {
        /**
         * Filled only by getJsData, which sets all four fields; data stays null when the caller
         * passes null.
         */
        public boolean success;
        public String message;
        public int error_code;
        public Object data;
    }

    /**
     * 网络状态信息类
     */
    static class StatusInfo {

        /**
         * status : 1
         */

        public int status;
    }

    /**
     * js设置头信息相关接口的参数数据类
     */
    class TitleInfo {

        /**
         * The private constructor keeps direct creation inside this manager; TitleStyleHandler
         * gets its instances from JsonUtils.decode.
         */
        private TitleInfo() {
        }

        /*
         style id
         */
        public int styleId;
        /**
         * mainTitle : 拉萨
         * subTitle : 拉萨
         * canRefresh : 1
         */

        public String mainTitle;
        public String subTitle;
        /**
         * TitleStyleHandler maps canRefresh 1 to the string "true" and any other value to "false".
         */
        public int canRefresh;

    }

}
