/*
 * Shows an H5 page in a full screen and lets the page set up the header. getIntentData takes the
 * title and url from the extras, and initData registers the two bridge objects and loads the page.
 * After each page finishes, onWebViewPageFinished reads values out of the page and passes them to
 * those bridges. The bridges move each change onto the UI thread, where they set the title, the
 * refresh, search and niuxin views, the custom image and the back warning.
 */
package com.veltezo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * H5 page in its own screen: opens the page named by the extras h5_title and h5_url, the page
 * driving the header through the tn_app_top_bar and tn_app_share_advertise objects.
 */
public class AdvertiseH5Activity extends AbstractH5Activity {

    private TextView mTitleView;
    private View mRefreshView;
    View mSearchView;
    View mNiuxinViewBackground;
    VeltezoImageView mCustomView;
    /**
     * Asked before the page is left by back, when the page has set it.
     */
    String mBackWarningStr;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_advertise_h5;
    }

    @Override
    protected void getIntentData() {
        // The extras are read after the base class, so they take precedence over anything it set
        // for mTitle and mUrl.
        super.getIntentData();
        mTitle = getIntent().getStringExtra("h5_title");
        mUrl = getIntent().getStringExtra("h5_url");
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        mTitleView = (TextView) findViewById(R.id.iv_center);
        mRefreshView = findViewById(R.id.iv_fresh);
        mSearchView = findViewById(R.id.iv_search);
        mNiuxinViewBackground = findViewById(R.id.iv_niuxin_background);
        mCustomView = (VeltezoImageView) findViewById(R.id.iv_custom);
        // Only the intent title is known here; the page can replace it later through the bridge.
        updateTitle(mTitle, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // WebView injects these objects on the next page load, so they are added before loadUrl
        // for the first page to see them.
        mBaseWebView.addJavascriptInterface(new ShareJsObj(this), "tn_app_share_advertise");
        mBaseWebView.addJavascriptInterface(new TopBarJsObj(this), "tn_app_top_bar");
        loadUrl();
    }

    @Override
    public boolean overrideWebUrl(WebView webView, Uri uri) {
        return false;
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {
        // Each script reads .value of page elements, and a missing element makes that script
        // throw; keeping the four as separate loadUrl calls stops one failure from skipping the
        // others.
        view.loadUrl("javascript:if(window.tn_app_top_bar){window.tn_app_top_bar.onTopBarContentReceived(document"
                + ".getElementById('top_bar_title').value, document.getElementById('top_bar_sub_title').value, "
                + "document.getElementById('top_bar_show_refresh').value)};");
        view.loadUrl("javascript:if(window.tn_app_top_bar){window.tn_app_top_bar.onTopBarCustomViewReceived(document"
                + ".getElementById('top_bar_custom_icon').value, document.getElementById('top_bar_custom_link').value,"
                + " document.getElementById('top_bar_custom_type').value)};");
        view.loadUrl("javascript:if(window.tn_app_share_advertise){window.tn_app_share_advertise.onTopBarSearchReceived"
                + "(document.getElementById('top_bar_show_search').value)};");
        view.loadUrl("javascript:if(window.tn_app_share_advertise){window.tn_app_share_advertise.onTopBarNiuXinReceived"
                + "(document.getElementById('top_bar_show_niuxin').value)};");
    }

    @Override
    public void updateTitleFromUrl(WebView webView, String title, String subTitle, String isRefreshBtnShow) {
        // Goes through the bridge object, so the update is posted to the UI thread the same way as
        // a call from the page.
        new TopBarJsObj(this).onTopBarContentReceived(title, subTitle, isRefreshBtnShow);
    }

    /**
     * The title, or the sub-title when there is no title; with neither the title stays.
     */
    private void updateTitle(String title, String subTitle) {
        String text = StringUtil.isNullOrEmpty(title) ? subTitle : title;
        if (!StringUtil.isNullOrEmpty(text)) {
            mTitleView.setText(text);
        }
    }

    final void updateRefreshView(boolean show) {
        // GONE rather than INVISIBLE, so the header gives the space back.
        mRefreshView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (StringUtil.isNullOrEmpty(mBackWarningStr)) {
            super.onBackPressed();
            return;
        }
        // OK leaves the page by finishing the activity; Cancel has no listener and only closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage(mBackWarningStr)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.common_cancel, null).show();
    }

/**
 * Bridge exposed as tn_app_share_advertise; each value the page sends is read as a boolean that
 * switches a header view.
 */
static final class ShareJsObj
{
    final AdvertiseH5Activity activity;
    
    ShareJsObj(final AdvertiseH5Activity activity) {
        this.activity = activity;
    }
    
    @JavascriptInterface
    public final void onTopBarNiuXinReceived(final String ImageURL) {
        // Runs on the UI thread, 500 ms later.
        this.activity.mNiuxinViewBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The value is parsed as a boolean, so only "true", in any letter case, shows the
                // background.
                activity.mNiuxinViewBackground.setVisibility(Boolean.parseBoolean(ImageURL) ? View.VISIBLE : View.GONE);
            }
        }, 500L);
    }
    
    /**
     * JavaScript calls these off the UI thread, so the work is moved onto it.
     */
    @JavascriptInterface
    public final void onTopBarSearchReceived(final String tag) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.mSearchView.setVisibility(Boolean.parseBoolean(tag) ? View.VISIBLE : View.GONE);
            }
        });
    }
}

/**
 * Bridge exposed as tn_app_top_bar, and also called directly by updateTitleFromUrl.
 */
static final class TopBarJsObj {
	final AdvertiseH5Activity activity;

	TopBarJsObj(AdvertiseH5Activity activity) {
		this.activity = activity;
	}

	/**
	 * Bridge calls arrive off the UI thread, so every view or field update is posted to it.
	 */
	@JavascriptInterface
	public final void onTopBarContentReceived(final String title,
			final String url, final String isShowRefreshBtn) {
		LogUtils.d(AdvertiseH5Activity.LOG_TAG, "onTopBarContentReceived called, title is {}, subTitle is {}, isShowRefresh is {} ", title, url, isShowRefreshBtn);
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The second argument carries the page's top_bar_sub_title value, used when the
				// title is empty.
				activity.updateTitle(title, url);
				// Only "true", in any letter case, gives true; null or any other text gives false.
				TopBarJsObj.this.activity.updateRefreshView(Boolean.parseBoolean(isShowRefreshBtn));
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
					// The first argument is the page's top_bar_custom_icon value and is loaded as
					// the image.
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
                // Set on the UI thread, where onBackPressed reads it; an empty or null value turns
                // the back warning off again.
                activity.mBackWarningStr = warning;
            }
        });
    }
}
}
