/*
 * Dialog button handler that dials a number once the CALL_PHONE permission is confirmed. A click
 * passes this object to PermissionMediator as the callback and dismisses the dialog.
 * permissionChecked then reports the call through PhoneProcessor with the session and partner ids
 * before dialing.
 */
package com.veltezo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.phone.PhoneInputInfo;
import com.veltezo.app.processor.PhoneProcessor;

final class CallPhoneClickListener implements DialogInterface.OnClickListener, PermissionMediator.PermissionCheckedCallback {

    final Context   context;

    final String    phoneNumber;

    CallPhoneClickListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The context must be an Activity, or this cast throws.
        PermissionMediator.checkPermission((Activity) context, Manifest.permission.CALL_PHONE, this);
        dialog.dismiss();

    }

    public final void permissionChecked() {
        PhoneProcessor phoneProcessor = new PhoneProcessor(context);
        PhoneInputInfo inputInfo = new PhoneInputInfo();
        inputInfo.sessionID = AppConfig.getSessionId();
        inputInfo.partnerId = AppConfig.getPartner();
        phoneProcessor.phoneCalled(inputInfo);

        // Dashes are stripped, so "010-1234" dials "0101234".
        ExtendUtil.phoneCall(context, phoneNumber.replace("-", ""));
    }
}
