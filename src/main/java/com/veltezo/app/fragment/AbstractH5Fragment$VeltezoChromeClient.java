/*
 * Chrome client that forwards page console output to the app log and drives the fragment's
 * progress bar from the load progress.
 */
package com.veltezo.app.fragment;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltezo.app.common.log.LogUtils;

class AbstractH5Fragment$VeltezoChromeClient extends WebChromeClient
{
    final AbstractH5Fragment fragment;

    AbstractH5Fragment$VeltezoChromeClient(final AbstractH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        LogUtils.d(AbstractH5Fragment.LOG_TAG, "{} -- From line {}", consoleMessage.message(), consoleMessage.lineNumber());
        // Returning true marks the message as handled, so the web view does not log it a second
        // time.
        return true;
    }

    @Override
    public void onProgressChanged(final WebView webView, final int progress) {
        // The bar is optional because findViewById returns null when the layout lacks it.
        if (this.fragment.mProgressBar != null) {
            // hide the progress bar once loading is complete
            this.fragment.mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            // Progress runs from 0 to 100; for example, 40 shows a partly filled bar, and 100
            // hides it.
            this.fragment.mProgressBar.setProgress(progress);
        }
        super.onProgressChanged(webView, progress);
    }
}
