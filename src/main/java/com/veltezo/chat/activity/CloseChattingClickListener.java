/*
 * Closes the consult chat screen when its close button is tapped, hiding the soft keyboard first
 * so it does not stay open after the activity is gone.
 */
package com.veltezo.chat.activity;

import android.view.View;

/**
 * Listener for close chatting button clicked event.
 */
class CloseChattingClickListener implements View.OnClickListener {
    final ConsultChattingActivity activity;

    CloseChattingClickListener(ConsultChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeSoftInput();
        activity.finish();
    }
}
