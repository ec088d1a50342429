/*
 * Click listener that calls a stored number through ExtendUtil.phoneCall; DialogUtilsLib attaches
 * it to the phone popup's call row.
 */
package com.veltezo.app.common.helper;

import android.content.Context;
import android.view.View;

import com.veltezo.app.utils.ExtendUtil;

/**
 * @Description： PhoneCallClickListener
 */
final class PhoneCallClickListener implements View.OnClickListener {

    final Context context;

    final String phoneNumber;

    PhoneCallClickListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(View view) {
        // Hyphens are removed first, e.g. 400-123-4567 becomes 4001234567.
        ExtendUtil.phoneCall(context, phoneNumber.replace("-", ""));
    }

}
