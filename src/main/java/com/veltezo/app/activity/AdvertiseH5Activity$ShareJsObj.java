package com.veltezo.app.activity;

import android.webkit.JavascriptInterface;

final class AdvertiseH5Activity$ShareJsObj
{
    final AdvertiseH5Activity activity;
    
    AdvertiseH5Activity$ShareJsObj(final AdvertiseH5Activity activity) {
        this.activity = activity;
    }
    
    @JavascriptInterface
    public final void onTopBarNiuXinReceived(final String ImageURL) {
        // Runs on the UI thread, 500 ms later.
        this.activity.mNiuxinViewBackground.postDelayed(new AdvertiseH5Activity$ShareJsObj$2(this, ImageURL), 500L);
    }
    
    /**
     * JavaScript calls these off the UI thread, so the work is moved onto it.
     */
    @JavascriptInterface
    public final void onTopBarSearchReceived(final String tag) {
        this.activity.runOnUiThread(new AdvertiseH5Activity$ShareJsObj$1(this, tag));
    }
}
