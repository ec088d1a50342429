/*
 * Answers the page's getNetStatus bridge call with the network type that NetWorkUtils reports for
 * the application context. The value is passed through unchanged as StatusInfo inside the
 * manager's success envelope.
 */
package com.veltezo.app.protocol;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.jsbridge.BridgeHandler;
import com.veltezo.app.jsbridge.CallBackFunction;
import com.veltezo.app.utils.NetWorkUtils;

/**
 * 获取当前设备网络状态
 */
final class NetStatusHandler implements BridgeHandler {

    NetStatusHandler(H5BridgeHandlerManager manager) {
        this.manager = manager;
    }

    final H5BridgeHandlerManager manager;

    @Override
    public final void handler(String data, CallBackFunction function) {
        H5BridgeHandlerManager.StatusInfo info = new H5BridgeHandlerManager.StatusInfo();
        info.status = NetWorkUtils.getNetworkType(AppConfigLib.getContext());
        function.onCallBack(manager.getJsData(info));
    }
}
