/*
 * Click listener that dismisses the popup it holds; DialogUtilsLib sets it on the phone panel's
 * root so backdrop taps close it.
 */
package com.veltezo.app.common.helper;

import android.view.View;
import android.widget.PopupWindow;

/**
 * @Description： DismissWindowClickListener
 */
final class DismissWindowClickListener implements View.OnClickListener {

    final PopupWindow window;

    DismissWindowClickListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
