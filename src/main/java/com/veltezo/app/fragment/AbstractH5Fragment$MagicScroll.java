/*
 * Receives the page's magic-scroll flag from JavaScript and switches pull to refresh to match. A
 * non-zero value enables pull-from-start, hides the header and blocks reload on refresh. Zero
 * disables pulling and allows reload.
 */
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
        // 0 is passed as the fallback for input that is not a number.
        final int integer = NumberUtil.getInteger(s, 0);
        // The page calls this on the WebView's bridge thread; the views change on the UI thread.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.pullToRefreshStatus(integer != 0);
                    // Runs after pullToRefreshStatus, which always sets the flag to true, so this
                    // line decides its final value.
                    fragment.mCanReloadAfterRefresh = (integer == 0);
                    if (integer != 0) {
                        fragment.mPullToRefreshWebView.hideHeaderlayout();
                    }
                }
            });
        }
    }
}
