package com.veltezo.app.fragment;

import android.webkit.JavascriptInterface;

import com.veltezo.app.utils.NumberUtil;

final class AbstractH5Fragment$MagicScroll
{
    final AbstractH5Fragment fragment;

    AbstractH5Fragment$MagicScroll(final AbstractH5Fragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public final void onMagicLoaded(final String s) {
        final int integer = NumberUtil.getInteger(s, 0);
        this.fragment.pullToRefreshStatus(integer != 0);
        this.fragment.mCanReloadAfterRefresh = (integer == 0);
        if (integer != 0) {
            this.fragment.mPullToRefreshWebView.hideHeaderlayout();
        }
    }
}
