/*
 * Header back-button handler. It hides the soft keyboard and then finishes the activity.
 */
package com.veltezo.chat.activity;

import android.view.View;

class HeaderBackClickListener implements View.OnClickListener {

    final ConsultFAQActivity activity;

    HeaderBackClickListener(ConsultFAQActivity consultFAQActivity) {
        activity = consultFAQActivity;
    }

    @Override
    public void onClick(View v) {
        activity.closeSoftInput();
        activity.finish();
    }
}
