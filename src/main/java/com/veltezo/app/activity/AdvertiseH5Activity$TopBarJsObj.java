package com.veltezo.app.activity;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.veltezo.app.common.log.LogUtils;

final class AdvertiseH5Activity$TopBarJsObj {
	final AdvertiseH5Activity activity;

	AdvertiseH5Activity$TopBarJsObj(AdvertiseH5Activity activity) {
		this.activity = activity;
	}

	/**
	 * Bridge calls arrive off the UI thread, so every view or field update is posted to it.
	 */
	@JavascriptInterface
	public final void onTopBarContentReceived(final String title,
			final String url, final String isShowRefreshBtn) {
		LogUtils.d(AdvertiseH5Activity.LOG_TAG, "onTopBarContentReceived called, title is {}, subTitle is {}, isShowRefresh is {} ", title);
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdvertiseH5Activity.access$500(AdvertiseH5Activity$TopBarJsObj.this.activity, title, url);
				// Only "true", in any letter case, gives true; null or any other text gives false.
				AdvertiseH5Activity$TopBarJsObj.this.activity.updateRefreshView(Boolean.parseBoolean(isShowRefreshBtn));
			}
		});
	}

	@JavascriptInterface
	public final void onTopBarCustomViewReceived(final String title,
			final String url, final String srcUrl) {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The custom view may be unset, and then this call does nothing.
				if (activity.mCustomView != null) {
					activity.mCustomView.setVisibility(View.VISIBLE);
					activity.mCustomView.setImageURL(title);
				}
			}
		});
	}

    @JavascriptInterface
    public final void onBackWarningReceived(final String warning) {
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.mBackWarningStr = warning;
            }
        });
    }
}
