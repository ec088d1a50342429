/*
 * Answers the page's getAppVersion bridge call by putting the current version name into a
 * VersionInfo. The manager wraps it in its success envelope and it is returned to the JavaScript
 * callback.
 */
package com.veltezo.app.protocol;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.jsbridge.BridgeHandler;
import com.veltezo.app.jsbridge.CallBackFunction;

/**
 * app版本获取
 */
final class AppVersionHandler implements BridgeHandler {
    AppVersionHandler(H5BridgeHandlerManager manager) {
        this.manager = manager;
    }

    final H5BridgeHandlerManager manager;

    @Override
    public final void handler(String data, CallBackFunction function) {
        VersionInfo info = new VersionInfo();
        info.versionName = AppConfigLib.getCurrentVersionName();
        function.onCallBack(manager.getJsData(info));
    }
}
