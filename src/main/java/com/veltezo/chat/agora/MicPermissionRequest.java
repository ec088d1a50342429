/*
 * Handles the microphone permission result. On grant it creates the RTC engine, joins the channel
 * and starts the call timer; on denial it shows the call_request string as error text.
 */
package com.veltezo.chat.agora;

import android.Manifest;
import android.support.annotation.RequiresPermission;

import com.veltezo.app.utils.PermissionMediator;
import com.veltezo.chat.R;

/**
 * 麦克风权限请求
 */
final class MicPermissionRequest extends PermissionMediator.DefaultPermissionRequest {

    final AgoraRoomActivity activity;

    MicPermissionRequest(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    @Override
    public final void onPermissionRequest(boolean permissionGranted, String permission) {
        // The base class's handling runs first, whatever the result.
        super.onPermissionRequest(permissionGranted, permission);

        if (permissionGranted) {
            // The engine must exist before joining; the call timer starts once the join is asked.
            activity.initRtcEngine();
            activity.joinChannel();
            AgoraRoomActivity.startElapsedTimer(activity);
        } else {
            // On denial no engine is created here, and the user sees the call_request text through
            // showErrorText.
            AgoraRoomActivity.showErrorText(activity, activity.getString(R.string.call_request));
        }
    }
}
