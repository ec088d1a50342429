package com.veltezo.app.jsbridge;

/**
 * 处理H5页面通过桥调用的一个方法
 */
public interface BridgeHandler {
    /**
     * @param data     the data the page sent (JSON text when it sent an object)
     * @param function answers the page's callback
     */
    void handler(String data, CallBackFunction function);
}
