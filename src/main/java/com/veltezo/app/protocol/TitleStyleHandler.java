/*
 * Handles the page's setAppHeader bridge call by decoding the JSON argument into a TitleInfo. It
 * passes the style id, the two titles and a refresh flag to the page listener. It then replies to
 * JavaScript with a success envelope that carries no data.
 */
package com.veltezo.app.protocol;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.listener.WebviewPageListener;
import com.veltezo.app.jsbridge.BridgeHandler;
import com.veltezo.app.jsbridge.CallBackFunction;

/**
 * 设置title信息
 */
final class TitleStyleHandler implements BridgeHandler {
    TitleStyleHandler(H5BridgeHandlerManager manager, WebviewPageListener pageListener, PullToRefreshWebView.InternalWebViewSDK9 webView) {
        this.manager = manager;
        this.pageListener = pageListener;
        this.webView = webView;
    }

    final H5BridgeHandlerManager manager;
    final WebviewPageListener pageListener;
    final PullToRefreshWebView.InternalWebViewSDK9 webView;

    @Override
    public final void handler(String data, CallBackFunction function) {
        H5BridgeHandlerManager.TitleInfo info = null;
        try {
            // Malformed input is swallowed. With no decoded info, nothing is updated and the
            // JavaScript callback is never invoked.
            info = JsonUtils.decode(data, H5BridgeHandlerManager.TitleInfo.class);
        } catch (Exception ignored) {
        }
        if (info != null) {
            // For example, canRefresh 1 gives "true", while 0 or 2 give "false".
            String hasReferData =
                    String.valueOf((info.canRefresh == 1) ? true : false);
            //设置style ID
            pageListener.updateTopBarStyleByJs(info.styleId);
            //设置mainTitle和subTitle
            pageListener.updateTitleFromUrl(webView, info.mainTitle, info.subTitle, hasReferData);
            //返回JS对应的JSON对象（在success中是该函数是否成功的判断，比如 res.success == true）
            manager.getJsData(null);
            function.onCallBack(manager.getJsData(null));
        }
    }
}
