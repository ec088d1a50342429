/*
 * Click handler for the confirm dialog shown after the service-session check; the tap is forwarded
 * to the activity's jumpToConsult.
 */
package com.veltezo.chat.activity;

import android.view.View;

class ConsultDialogClickListener implements View.OnClickListener {

    final ConsultFAQActivity activity;

    ConsultDialogClickListener(ConsultFAQActivity consultFAQActivity) {
        activity = consultFAQActivity;
    }

    @Override
    public void onClick(View view) {
        activity.jumpToConsult();
    }
}
