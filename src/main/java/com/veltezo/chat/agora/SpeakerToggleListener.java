/*
 * Maps the speaker switch to the engine: checked turns the speakerphone on and unchecked turns it
 * off. Every change is logged.
 */
package com.veltezo.chat.agora;

import android.widget.CompoundButton;

import com.veltezo.app.common.log.LogUtils;

/**
 * 扬声器切换监听器
 */
final class SpeakerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AgoraRoomActivity activity;

    SpeakerToggleListener(AgoraRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.i(this.activity.logTag, "onCheckedChanged, usesSpeaker:{}", isChecked);

        // If the engine does not exist yet, the change is still logged but not applied.
        if (activity.rtcEngine != null) {
            activity.rtcEngine.setEnableSpeakerphone(isChecked);
        }
    }
}
