/*
 * The listener reads mCanReloadAfterRefresh, which the web view client sets true on each page
 * finish and the magic-scroll callback may clear.
 */
package com.veltezo.app.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltezo.app.common.log.LogUtils;

/**
 * Reloads the page on pull to refresh, or just ends the refresh when reloading is not allowed.
 */
class AbstractH5Fragment$RefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {
    final AbstractH5Fragment fragment;
    
    AbstractH5Fragment$RefreshListener(final AbstractH5Fragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh(final PullToRefreshBase<WebView> pullToRefreshBase) {
        final WebView refreshableView = pullToRefreshBase.getRefreshableView();
        if (refreshableView != null && this.fragment.mCanReloadAfterRefresh) {
            LogUtils.d(AbstractH5Fragment.LOG_TAG, "The refresh advertise url: {}", refreshableView.getUrl());
            // The reload ends with onPageFinished, which completes the refresh, so completion is
            // not called here.
            refreshableView.reload();
            return;
        }
        // Without this, the header would stay in the refreshing state because no page load
        // follows.
        this.fragment.mPullToRefreshWebView.onRefreshComplete();
    }
}
