/*
 * Click listener that dismisses the popup window given to its constructor; DialogUtilsLib attaches
 * it to the phone panel's close icon.
 */
package com.veltezo.app.common.helper;

import android.view.View;
import android.widget.PopupWindow;

/**
 * @Description： CloseWindowClickListener
 */
final class CloseWindowClickListener implements View.OnClickListener {

    final PopupWindow window;

    CloseWindowClickListener(PopupWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
    }
}
