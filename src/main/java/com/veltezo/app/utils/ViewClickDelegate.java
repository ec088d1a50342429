/*
 * Click listener that forwards any click to targetView through performClick and ignores which view
 * was actually clicked.
 */
package com.veltezo.app.utils;

import android.view.View;

final class ViewClickDelegate implements View.OnClickListener {

    final View targetView;

    ViewClickDelegate(View v) {
        this.targetView = v;
    }

    public final void onClick(View v) {
        this.targetView.performClick();
    }

}
