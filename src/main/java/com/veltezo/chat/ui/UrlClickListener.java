package com.veltezo.chat.ui;

import android.view.View;

import com.veltezo.app.utils.CommonUtils;

/**
 *  the listener when url is clicked
 */
public final class UrlClickListener implements View.OnClickListener {

    /**
     * Kept exactly as given to the constructor and passed unchanged to CommonUtils.jumpToBrowser
     * on every click.
     */
    private String url;

    /**
     * Construction method of UrlClickListener
	 *
	 * @param url web page address
	 */
    public UrlClickListener(String url) {
        this.url = url;
    }

    /**
     * OnClickListener,response the click event to open the given web page
     *
     * @param v view which response the click event
     */
    @Override
    public void onClick(View v) {
        CommonUtils.jumpToBrowser(v.getContext(), url);
    }

}
