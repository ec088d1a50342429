/*
 * Connects the web view's page lifecycle to the owning fragment and to the JavaScript bridge. When
 * a page finishes, it marks the fragment as loaded and ends the pull-to-refresh spinner. It then
 * runs the fragment hook, asks the page for two element values through window interfaces, injects
 * the bridge script and dispatches messages queued before the bridge existed. URL overrides go
 * first to the fragment, then to the protocol manager, then to bridge-scheme handling. The
 * fragment fields mPageLoadFinished and mCanReloadAfterRefresh are shared with the other nested
 * helper classes.
 */
package com.veltezo.app.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshWebView.InternalWebViewSDK9;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.jsbridge.BridgeUtil;
import com.veltezo.app.jsbridge.Message;
import com.veltezo.app.utils.WebviewUtils;
import com.veltezo.appcatch.AppInfoOperateProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

class AbstractH5Fragment$BridgeWebViewClient extends WebViewClient
{
    /**
     * Owning fragment; its package-private fields are read and written directly.
     */
    final AbstractH5Fragment fragment;

    AbstractH5Fragment$BridgeWebViewClient(final AbstractH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // Set before the type check, so even a plain WebView marks the page loaded;
        // shouldOverrideUrlLoading passes this flag to the protocol manager.
        this.fragment.mPageLoadFinished = true;
        // Only the bridge-capable web view gets refresh completion, the fragment hook and bridge
        // injection.
        if (!(view instanceof InternalWebViewSDK9)) {
            return;
        }
        final InternalWebViewSDK9 internalWebViewSDK9 = (InternalWebViewSDK9)view;
        this.fragment.mPullToRefreshWebView.onRefreshComplete();
        this.fragment.onWebViewPageFinished(view, url);
        // The window check makes this a no-op on pages that do not expose the object, so it is
        // safe on any page.
        view.loadUrl("javascript:if(window.multiPicture){window.multiPicture.onMultiPictureReceived(document.getElementById('multiPictureDataSource').value)};");
        // Reload on refresh is re-enabled for each new page; the magic_scroll call below may clear
        // it again when the page reports a non-zero value.
        this.fragment.mCanReloadAfterRefresh = true;
        view.loadUrl("javascript:if(window.magic_scroll){window.magic_scroll.onMagicLoaded(document.getElementById('support_magic_scroll').value)};");
        // Inject JS
        BridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");

        // dispatch the messages queued before the bridge was loaded
        final List<Message> mmStartupMessage = internalWebViewSDK9.getmStartupMessage();

        // A null list means the queue was already flushed; nulling it after dispatch keeps later
        // page loads from sending the same startup messages twice.
        if (mmStartupMessage != null) {    
            final Iterator iterator = internalWebViewSDK9.getmStartupMessage().iterator();
            while (iterator.hasNext()) {
                internalWebViewSDK9.dispatchMessage((Message)iterator.next());
            }
            internalWebViewSDK9.setmStartupMessage(null);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        super.onPageStarted(view, url, favicon);
        this.fragment.onWebViewPageStarted(view, url, favicon);
        WebviewUtils.initWebviewScript(view);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Ending the refresh here keeps the header from staying in the refreshing state when the
        // load fails, since onPageFinished may not complete it.
        this.fragment.mPullToRefreshWebView.onRefreshComplete();
        AppInfoOperateProvider.getInstance().saveH5ErrorInfo(errorCode, description, failingUrl, System.currentTimeMillis());
        this.fragment.onWebViewReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, String decode) {
        LogUtils.d(AbstractH5Fragment.LOG_TAG, "The override url is {}", decode);
        // Defaults to true, so a web view that is not bridge-capable has every navigation
        // cancelled.
        boolean b = true;
        if (!(webView instanceof InternalWebViewSDK9)) {
            return b;
        }
        final InternalWebViewSDK9 internalWebViewSDK9 = (InternalWebViewSDK9)webView;
        final Uri parse = Uri.parse(decode);
        // override the url and jump to the destination
        if (this.fragment.overrideWebUrl(webView, parse)) {
            return true;
        }
        // The protocol manager receives the raw, still-encoded URL; decoding happens only
        // afterwards.
        if (this.fragment.h5ProtocolManagerV2.protocolParseUtils(decode, webView, this.fragment.mPageLoadFinished)) {
            return true;
        }
        try {
            // If decoding throws, as for a stray '%', the raw url is kept.
            decode = URLDecoder.decode(decode, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // return data from js
        if (decode.startsWith("tuniubridge://return/")) {
            internalWebViewSDK9.handlerReturnData(decode);
            return true;
        }
        if (decode.startsWith("tuniubridge://")) {
            // Other bridge URLs only signal that JavaScript has queued messages; b stays true so
            // the web view does not navigate to them.
            internalWebViewSDK9.flushMessageQueue();
        }
        else {
            // Ordinary URLs get the default decision, using the decoded form.
            b = super.shouldOverrideUrlLoading(webView, decode);
        }
        return b;
    }
}
