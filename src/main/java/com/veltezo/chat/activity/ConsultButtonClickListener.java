/*
 * Click handler that forwards a tap on the input bar's consult button to the activity's
 * jumpToConsult routing.
 */
package com.veltezo.chat.activity;

import android.view.View;

class ConsultButtonClickListener implements View.OnClickListener {

    final ConsultFAQActivity activity;

    ConsultButtonClickListener(ConsultFAQActivity consultFAQActivity) {
        activity = consultFAQActivity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpToConsult();
    }
}
