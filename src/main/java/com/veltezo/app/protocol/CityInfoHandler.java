/*
 * Answers the page's getGPS bridge call with the app's location context, all read from
 * AppConfigLib: the current city, the coordinates, the default order city, the home city and the
 * detailed address. The values are copied into a JavaScriptInfo, wrapped by the manager in its
 * success envelope and passed to the JavaScript callback.
 */
package com.veltezo.app.protocol;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.jsbridge.BridgeHandler;
import com.veltezo.app.jsbridge.CallBackFunction;

/**
 * 定位信息获取
 */
final class CityInfoHandler implements BridgeHandler {

    CityInfoHandler(H5BridgeHandlerManager manager) {
        this.manager = manager;
    }

    final H5BridgeHandlerManager manager;

    @Override
    public final void handler(String data, CallBackFunction function) {
        H5BridgeHandlerManager.JavaScriptInfo info = new H5BridgeHandlerManager.JavaScriptInfo();
        //默认的当前城市信息
        info.name = AppConfigLib.getCurrentCityName();
        info.code = AppConfigLib.getCurrentCityCode();
        info.letter = AppConfigLib.getCurrentCityLetter();
        //经纬度
        info.lat = String.valueOf(AppConfigLib.sLat);
        info.lng = String.valueOf(AppConfigLib.sLng);
        //默认的下单人城市信息
        info.orderCityCode = AppConfigLib.getDefaultStartCityCode();
        info.orderCityName = AppConfigLib.getDefaultStartCityName();
        info.orderCityLetter = AppConfigLib.getDefaultStartCityLetter();
        //默认的属地
        info.belongLetter = AppConfigLib.getBelongCityLetter();
        info.belongCode = AppConfigLib.getBelongCityCode();
        info.belongName = AppConfigLib.getBelongCityName();
        //详细地址
        info.address = AppConfigLib.getAddress();
        function.onCallBack(manager.getJsData(info));
        // The log line encodes the same info a second time rather than reusing the reply.
        LogUtils.i(H5BridgeHandlerManager.LOG_TAG, manager.getJsData(info).toString());
    }
}
