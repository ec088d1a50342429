/*
 * Maps the mute switch to the engine: checked mutes the local audio stream and unchecked unmutes
 * it. Every change is logged.
 */
package com.veltezo.chat.agora;

import android.widget.CompoundButton;

import com.veltezo.app.common.log.LogUtils;

/**
 * 静音切换监听器
 */
final class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AgoraRoomActivity activity;

    MuteToggleListener(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.i(this.activity.logTag, "onCheckedChanged, mutes:{}", isChecked);

        // If the engine does not exist yet, the change is still logged but not applied.
        if (activity.rtcEngine != null) {
            activity.rtcEngine.muteLocalAudioStream(isChecked);
        }
    }
}
