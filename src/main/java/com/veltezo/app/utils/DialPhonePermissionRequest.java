/*
 * Permission result handler that calls the stored number once CALL_PHONE is granted. The parent
 * class handles the result first; on a grant an ACTION_CALL intent with a tel: URI is started, and
 * a denial does nothing more here.
 */
package com.veltezo.app.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.RequiresPermission;
import android.util.Log;

final class DialPhonePermissionRequest extends PermissionMediator.DefaultPermissionRequest {

    final String phoneNumber;

    final Context context;

    DialPhonePermissionRequest(String phoneNumber, Context context) {
        super();
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    @RequiresPermission(Manifest.permission.CALL_PHONE)
    public final void onPermissionRequest(boolean isGranted, String permissions) {
        super.onPermissionRequest(isGranted, permissions);
        if (isGranted) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an
                // Application context.
                if (context instanceof Application) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // Failures such as having no app to handle the call are only logged.
                Log.e("DialPhonePermissionReq", "Unable to start call activity", e);
            }
        }
    }
}
